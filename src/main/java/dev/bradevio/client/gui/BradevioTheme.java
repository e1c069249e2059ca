package dev.bradevio.client.gui;

import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Shared visual palette and primitives for BRADEVIO's custom screens: a dark translucent panel, an
 * accent rule, and a consistent label hierarchy.
 */
public final class BradevioTheme {

    /**
     * All colours are ARGB with alpha in the top byte; text and status colours use 0xFF so they
     * draw fully opaque.
     */
    public static final int TEXT_PRIMARY = 0xFFF4F4F4;
    public static final int TEXT_SECONDARY = 0xFFA8A8B8;
    public static final int TEXT_MUTED = 0xFF75758A;
    public static final int ACCENT = 0xFFFFC94D;
    public static final int SUCCESS = 0xFF6FE07C;
    public static final int WARNING = 0xFFFFC64B;
    public static final int DANGER = 0xFFFF6B6B;

    /**
     * Alpha 0xD0 keeps the panel slightly see-through; the border is white at alpha 0x40, so it
     * reads as a faint outline.
     */
    public static final int PANEL_BG = 0xD0141018;
    public static final int PANEL_BORDER = 0x40FFFFFF;

    private BradevioTheme() {}

    /** Draws a dark panel with a subtle outline and an accent rule under the top edge. */
    public static void panel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, PANEL_BG);
        graphics.outline(x, y, width, height, PANEL_BORDER);
        // Stays one pixel inside the outline on the left, right and top, and is two pixels tall (y
        // + 1 to y + 3).
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, ACCENT);
    }

    /**
     * Draws an accent-underlined title and returns the y-coordinate immediately below it, ready
     * to start the next row of content.
     */
    public static int title(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y) {
        graphics.text(font, text, x, y, TEXT_PRIMARY);
        // A one-pixel underline just below the text, at least 40 px wide so very short titles
        // still get a visible rule.
        graphics.fill(x, y + font.lineHeight + 1, x + Math.max(font.width(text.getString()), 40),
                y + font.lineHeight + 2, ACCENT);
        // With a line height of 9 the rule sits at y + 10 and this returns y + 19, leaving a gap
        // before the next row.
        return y + font.lineHeight + 10;
    }

    public static void sectionHeader(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y) {
        graphics.text(font, text, x, y, ACCENT);
    }

    /** A faint alternating-row background, for readability in long scrolling lists. */
    public static void rowBackground(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
            boolean alternate) {
        // Alternate rows use a brighter white (alpha 0x30 against 0x18) so neighbouring rows stay
        // distinguishable.
        if (alternate) {
            graphics.fill(x, y, x + width, y + height, 0x30FFFFFF);
        } else {
            graphics.fill(x, y, x + width, y + height, 0x18FFFFFF);
        }
    }
}
