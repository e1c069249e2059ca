/*
 * Builds an options screen whose five checkboxes edit a private copy of the shared config taken at
 * construction. Only onDone writes that copy back, saves it and returns to the parent screen.
 * Closing the screen also goes through onDone, so both exits keep the edits. init lays out the
 * rows and sizes the panel to fit them, and extractRenderState draws the panel behind the widgets
 * and the title above them.
 */
package dev.bradevio.client.gui.config;

import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.config.BradevioConfig;
import dev.bradevio.client.gui.BradevioTheme;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A plain in-game screen listing every {@link dev.bradevio.client.config.BradevioConfig} setting as a
 * checkbox. Changes are edited on a working copy and saved when the screen is closed or Done is
 * pressed.
 */
public final class BradevioConfigScreen extends Screen {

    private static final int PANEL_TOP = 26;

    private final Screen parent;
    /**
     * Built once in the constructor, so any rebuild of the widgets by init reads the edited
     * values, not the saved ones.
     */
    private final BradevioConfig working;
    private int panelHeight;

    public BradevioConfigScreen(Screen parent) {
        super(Component.translatable("screen.bradevio.config.title"));
        this.parent = parent;
        this.working = copyOf(ConfigManager.config());
    }

    @Override
    protected void init() {
        // The checkboxes start 10 px inside the 330-wide panel, which is drawn from width / 2 -
        // 165.
        int x = width / 2 - 155;
        int y = PANEL_TOP + 12;
        int spacing = 24;
        int startY = y;

        y = addCheckbox(x, y, spacing, "screen.bradevio.config.show_waypoint", working.showWaypointMarker,
                value -> working.showWaypointMarker = value);
        y = addCheckbox(x, y, spacing, "screen.bradevio.config.show_ender_chest_badge", working.showEnderChestBadge,
                value -> working.showEnderChestBadge = value);
        y = addCheckbox(x, y, spacing, "screen.bradevio.config.highlight_hotbar", working.highlightMatchesInHotbar,
                value -> working.highlightMatchesInHotbar = value);
        y = addCheckbox(x, y, spacing, "screen.bradevio.config.highlight_screens", working.highlightMatchesInOpenScreens,
                value -> working.highlightMatchesInOpenScreens = value);
        y = addCheckbox(x, y, spacing, "screen.bradevio.config.sort_by_count", working.sortBrowserByCount,
                value -> working.sortBrowserByCount = value);

        // With five rows starting at 38 and spacing 24, y ends at 158, giving 120 + 16 = 136, so
        // the panel spans y 26 to 162.
        panelHeight = y - startY + 16;

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onDone())
                .bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    /**
     * Returns the y for the next row; each checkbox's callback writes straight into the working
     * copy through the given setter.
     */
    private int addCheckbox(int x, int y, int spacing, String translationKey, boolean initial,
            Consumer<Boolean> onChange) {
        addRenderableWidget(Checkbox.builder(Component.translatable(translationKey), font)
                .pos(x, y)
                .selected(initial)
                .onValueChange((checkbox, value) -> onChange.accept(value))
                .build());
        return y + spacing;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The panel is filled before super draws the widgets so it stays behind them; the title is
        // drawn last at y 8, above the panel's top edge.
        BradevioTheme.panel(graphics, width / 2 - 165, PANEL_TOP, 330, panelHeight);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, font, title, width / 2 - 165, 8);
    }

    private void onDone() {
        copyInto(working, ConfigManager.config());
        ConfigManager.save();
        minecraft.setScreenAndShow(parent);
    }

    @Override
    public void onClose() {
        // Escape and other closes take the same save path as Done, so this screen offers no way to
        // discard edits.
        onDone();
    }

    /**
     * Starts from a fresh BradevioConfig and overwrites only the fields that copyInto handles.
     */
    private static BradevioConfig copyOf(BradevioConfig source) {
        BradevioConfig copy = new BradevioConfig();
        copyInto(source, copy);
        return copy;
    }

    /**
     * This is the only place fields are copied. A config field added without a line here starts
     * from a fresh BradevioConfig's value in the working copy and is never written back.
     */
    private static void copyInto(BradevioConfig source, BradevioConfig target) {
        target.showWaypointMarker = source.showWaypointMarker;
        target.showEnderChestBadge = source.showEnderChestBadge;
        target.highlightMatchesInHotbar = source.highlightMatchesInHotbar;
        target.highlightMatchesInOpenScreens = source.highlightMatchesInOpenScreens;
        target.sortBrowserByCount = source.sortBrowserByCount;
    }
}
