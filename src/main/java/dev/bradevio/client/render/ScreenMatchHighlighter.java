/*
 * Outlines each occupied slot of an open container screen whose item matches the query stored in
 * WaypointTracker. register hooks screen initialization and attaches a draw callback to each
 * container screen, and that callback runs highlight after the screen draws. highlight rereads the
 * config flag and the query every frame, so a changed query or a toggled option takes effect
 * without reopening the screen.
 */
package dev.bradevio.client.render;

import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.mixin.AbstractContainerScreenAccessor;
import dev.bradevio.client.search.StackMatcher;

import java.util.Locale;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

/**
 * Highlights slots in whatever container screen is currently open whose item matches
 * the active query, using {@link StackMatcher#matches}.
 */
public final class ScreenMatchHighlighter {

    private ScreenMatchHighlighter() {
    }

    public static void register() {
        // Runs each time any screen is initialized, but only container screens get the draw
        // callback.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof AbstractContainerScreen<?> containerScreen) {
                ScreenEvents.afterExtract(screen).register((s, graphics, mouseX, mouseY, tickProgress) ->
                        highlight(containerScreen, graphics));
            }
        });
    }

    private static void highlight(AbstractContainerScreen<?> containerScreen, GuiGraphicsExtractor graphics) {
        if (!ConfigManager.config().highlightMatchesInOpenScreens) return;

        String query = WaypointTracker.query();
        if (query.isEmpty()) return;
        String needle = query.toLowerCase(Locale.ROOT);

        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) containerScreen;
        int leftPos = accessor.bradevio$getLeftPos();
        int topPos = accessor.bradevio$getTopPos();
        // The alpha swings between 65 and 255 on a cycle of about 1.26 s (2π × 200 ms), and every
        // slot shares the same value within a frame.
        int pulseAlpha = (int) (160 + 95 * Math.sin(System.currentTimeMillis() / 200.0));

        for (Slot slot : containerScreen.getMenu().slots) {
            if (!slot.hasItem() || !StackMatcher.matches(slot.getItem(), needle)) continue;
            // Slot coordinates are relative to the screen origin, and the 22-pixel box starts 3
            // pixels up and to the left of the slot position.
            int x = leftPos + slot.x - 3;
            int y = topPos + slot.y - 3;
            int size = 22;
            graphics.fill(x, y, x + size, y + size, 0x3CFFDD33);
            graphics.outline(x, y, size, size, (pulseAlpha << 24) | 0x00FFFF55);
            graphics.outline(x + 1, y + 1, size - 2, size - 2, (pulseAlpha << 24) | 0x00FFFF55);
        }
    }
}
