/*
 * Edits one container record in place: its custom name, tracking mode and tags. Mode and tag
 * changes are written to the record at once, followed by rebuildWidgets, which reruns init to
 * relabel the mode button and lay the tag chips out again. The name is applied only in onClose,
 * which also saves the bank, so the Done button and Escape, both of which reach onClose, are what
 * commit the name and persist every edit.
 */
package dev.bradevio.client.gui;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.Tag;
import dev.bradevio.data.TrackingMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Editing/management screen for a single {@link ContainerRecord}: rename, change tracking mode,
 * view/edit tags.
 *
 * <p>Opened from inside a container's own UI via {@link ContainerManagePanel}.</p>
 */
public final class ContainerDetailsScreen extends Screen {

    private final ActiveBankManager bankManager;
    /**
     * Edited in place through its setters and tag collection; this screen makes no copy.
     */
    private final ContainerRecord record;

    private EditBox nameBox;
    private EditBox addTagBox;
    /**
     * Bottom of the laid-out content, set at the end of init and used to size the background
     * panel.
     */
    private int contentBottom;

    public ContainerDetailsScreen(ActiveBankManager bankManager, ContainerRecord record) {
        super(Component.translatable("screen.bradevio.details.title"));
        this.bankManager = bankManager;
        this.record = record;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int y = 30;

        // A rebuild keeps what was typed, since the name is only applied on close.
        String typedName = nameBox != null ? nameBox.getValue() : null;
        nameBox = new EditBox(this.font, centerX - 100, y, 200, 20, Component.translatable("screen.bradevio.details.name"));
        nameBox.setMaxLength(64);
        nameBox.setHint(Component.translatable("screen.bradevio.details.name_hint"));
        // On opening, a null custom name shows as an empty box, so the hint text appears instead.
        nameBox.setValue(typedName != null ? typedName : record.customName() != null ? record.customName() : "");
        addRenderableWidget(nameBox);
        setInitialFocus(nameBox);
        y += 30;

        // Cycling changes the record immediately; the rebuild is what updates this button's label.
        addRenderableWidget(Button.builder(trackingModeLabel(), b -> {
                    cycleTrackingMode();
                    rebuildWidgets();
                })
                .bounds(centerX - 100, y, 200, 20).build());
        y += 34;

        int chipX = centerX - 100;
        int chipY = y;
        // Chips wrap when they would pass the column's right edge at centerX + 100; each is its
        // text width plus 12 px, with 4 px gaps and 18 px between rows.
        for (Tag tag : new ArrayList<>(record.tags())) {
            Component label = Component.literal(tag.label() + " x");
            int chipWidth = this.font.width(label.getString()) + 12;
            if (chipX + chipWidth > centerX + 100) {
                chipX = centerX - 100;
                chipY += 18;
            }
            addRenderableWidget(Button.builder(label, b -> {
                        record.tags().remove(tag);
                        rebuildWidgets();
                    })
                    .bounds(chipX, chipY, chipWidth, 16).build());
            chipX += chipWidth + 4;
        }
        // The tag input sits 24 px below the last chip row, so more tags push it and the panel's
        // bottom further down.
        y = chipY + 24;

        addTagBox = new EditBox(this.font, centerX - 100, y, 140, 20, Component.translatable("screen.bradevio.details.add_tag"));
        addTagBox.setMaxLength(24);
        addTagBox.setHint(Component.translatable("screen.bradevio.details.add_tag_hint"));
        addRenderableWidget(addTagBox);
        addRenderableWidget(Button.builder(Component.translatable("screen.bradevio.details.add_tag_button"), b -> addTag())
                .bounds(centerX + 45, y, 55, 20).build());

        this.contentBottom = y + 30;
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(centerX - 50, this.height - 30, 100, 20).build());
    }

    /**
     * Blank input is ignored. Otherwise the tag goes on the record and, when a bank is active,
     * into that bank's known tags, from which the browser builds its filter chips. The rebuild
     * recreates the input box without a value, so it comes back empty.
     */
    private void addTag() {
        String text = addTagBox.getValue();
        if (text.isBlank()) {
            return;
        }
        Tag tag = Tag.of(text);
        record.tags().add(tag);
        if (bankManager.activeBank() != null) {
            bankManager.activeBank().knownTags().add(tag);
        }
        rebuildWidgets();
    }

    private Component trackingModeLabel() {
        return Component.translatable("screen.bradevio.details.tracking_mode",
                Component.translatable("screen.bradevio.details.tracking_mode." + record.trackingMode().name().toLowerCase(Locale.ROOT)));
    }

    private void cycleTrackingMode() {
        TrackingMode[] modes = TrackingMode.values();
        // Moves to the next TrackingMode in declaration order and wraps from last to first; with
        // three modes, index 2 goes to (2 + 1) % 3 = 0.
        int next = (List.of(modes).indexOf(record.trackingMode()) + 1) % modes.length;
        record.setTrackingMode(modes[next]);
    }

    @Override
    public void onClose() {
        String name = nameBox.getValue().trim();
        // An empty or whitespace-only name clears the custom name to null, so location text falls
        // back to the container's kind.
        record.setCustomName(name.isEmpty() ? null : name);
        bankManager.save();
        // Closes to no screen at all rather than returning to the container UI the button was on.
        this.minecraft.setScreenAndShow(null);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int centerX = this.width / 2;
        // The panel spans from y 20 down to contentBottom, so it grows with the number of tag
        // rows.
        BradevioTheme.panel(graphics, centerX - 110, 20, 220, this.contentBottom - 20);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, this.font, this.title, centerX - 100, 4);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
