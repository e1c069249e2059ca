/*
 * Lets the player list, remove and add ignore zones on the active memory bank. init builds one
 * remove button per zone, then a radius box, an add button and a done button; every change edits
 * the bank's zone list, saves through the bank manager and calls rebuildWidgets, which reruns init
 * against the new list. extractRenderState reads the same list each frame and draws rows 24 pixels
 * apart from y 30, so each label sits beside the button init placed for it.
 */
package dev.bradevio.client.gui;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.region.IgnoreZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Manager for the active memory bank's ignore zones. Each zone row can be
 * removed; new zones are added as a cube around the player using a configurable
 * radius. Coordinates and dimension are derived from the player's live position
 * so the player doesn't have to type them by hand.
 */
public final class IgnoreZonesScreen extends Screen {

    private final ActiveBankManager bankManager;
    private final Screen parent;

    private EditBox radiusBox;

    public IgnoreZonesScreen(ActiveBankManager bankManager, Screen parent) {
        super(Component.translatable("screen.bradevio.ignore_zones.title"));
        this.bankManager = bankManager;
        this.parent = parent;
    }

    @Override
    protected void init() {
        MemoryBank bank = bankManager.activeBank();
        // With no active bank the list is empty, so only the radius box, add and done controls are
        // built.
        List<IgnoreZone> zones = bank != null ? new ArrayList<>(bank.ignoreZones()) : List.of();

        int y = 30;
        for (IgnoreZone zone : zones) {
            addRenderableWidget(Button.builder(
                Component.translatable("screen.bradevio.ignore_zones.remove"),
                b -> {
                    if (bank != null) {
                        // List.remove finds the captured zone by equals; rebuildWidgets then
                        // reruns init so the remaining rows and buttons shift up together.
                        bank.ignoreZones().remove(zone);
                        bankManager.save();
                    }
                    rebuildWidgets();
                }
            ).bounds(width - 66, y, 58, 18).build());
            y += 24;
        }

        radiusBox = new EditBox(font, 8, height - 56, 60, 18, Component.translatable("screen.bradevio.ignore_zones.radius"));
        // Four characters cap the typed radius at 9999, and the box resets to 16 on every rebuild,
        // including after each add or remove.
        radiusBox.setMaxLength(4);
        radiusBox.setValue("16");
        addRenderableWidget(radiusBox);
        setInitialFocus(radiusBox);

        addRenderableWidget(Button.builder(
            Component.translatable("screen.bradevio.ignore_zones.add_here"),
            b -> addZoneAroundPlayer()
        ).bounds(72, height - 56, 140, 18).build());

        addRenderableWidget(Button.builder(
            Component.translatable("gui.done"),
            b -> DeferredScreenOpen.request(() -> parent)
        ).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    private void addZoneAroundPlayer() {
        MemoryBank bank = bankManager.activeBank();
        if (bank == null || minecraft == null || minecraft.player == null) return;
        if (minecraft.level == null) return;

        int radius;
        try {
            // Empty or non-numeric text falls back to 16 and zero or negative values clamp to 1,
            // so "abc" gives 16 and "0" or "-5" give 1.
            radius = Math.max(1, Integer.parseInt(radiusBox.getValue().trim()));
        } catch (NumberFormatException ignored) {
            radius = 16;
        }

        Vec3 pos = minecraft.player.position();
        // Flooring picks the block the player stands in, so x -0.5 becomes block -1 rather than
        // the 0 a plain cast would give.
        int cx = (int) Math.floor(pos.x);
        int cy = (int) Math.floor(pos.y);
        int cz = (int) Math.floor(pos.z);
        String dimensionId = minecraft.level.dimension().identifier().toString();

        // The zone is a cube of side 2 * radius + 1 centred on the player's block; at block (10,
        // 64, -3) with radius 16 it spans (-6, 48, -19) to (26, 80, 13).
        IgnoreZone zone = new IgnoreZone(
            UUID.randomUUID().toString(),
            dimensionId,
            new BlockPosition(cx - radius, cy - radius, cz - radius),
            new BlockPosition(cx + radius, cy + radius, cz + radius)
        );
        bank.ignoreZones().add(zone);
        bankManager.save();
        rebuildWidgets();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        MemoryBank bank = bankManager.activeBank();
        // Reads the live list rather than a copy, so the row count matches the buttons as long as
        // each change is followed by rebuildWidgets.
        List<IgnoreZone> zones = bank != null ? bank.ignoreZones() : List.of();

        BradevioTheme.panel(graphics, 4, 24, width - 8, height - 90);
        int stripeY = 30;
        for (int i = 0; i < zones.size(); i++) {
            BradevioTheme.rowBackground(graphics, 8, stripeY, width - 16, 20, i % 2 == 0);
            stripeY += 24;
        }

        // Stripes are drawn before the widgets so the remove buttons render on top of them.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, font, this.title, 8, 4);

        if (zones.isEmpty()) {
            graphics.text(font, Component.translatable("screen.bradevio.ignore_zones.empty"), 8, 30, BradevioTheme.TEXT_SECONDARY);
            return;
        }

        int y = 30;
        for (IgnoreZone zone : zones) {
            graphics.text(font, Component.literal(describeZone(zone)), 8, y + 5, BradevioTheme.TEXT_PRIMARY);
            y += 24;
        }
    }

    private static String describeZone(IgnoreZone zone) {
        // The namespace up to the first colon is dropped, so minecraft:the_nether is shown as
        // the_nether; an id with no colon is shown whole.
        String dimension = zone.dimensionId().contains(":")
            ? zone.dimensionId().substring(zone.dimensionId().indexOf(':') + 1)
            : zone.dimensionId();
        // Integer midpoint of the two corners; for a zone made by addZoneAroundPlayer this gives
        // back the player's block, e.g. (-6 + 26) / 2 = 10.
        int cx = (zone.min().x() + zone.max().x()) / 2;
        int cy = (zone.min().y() + zone.max().y()) / 2;
        int cz = (zone.min().z() + zone.max().z()) / 2;
        return String.format(Locale.ROOT, "%s around %d, %d, %d", dimension, cx, cy, cz);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
