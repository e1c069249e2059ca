/*
 * Shows summary counts for the active bank, recomputed from scratch on every frame.
 * extractRenderState walks the bank's containers once to total item counts, collect distinct item
 * ids and tally containers per kind and per integrity state, then writes the totals with line and
 * the two breakdowns under section headers, moving y down after each row. init only adds the done
 * button, so the screen keeps no state beyond the bank manager and parent.
 */
package dev.bradevio.client.gui;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.ContainerKind;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Read-only "Memory Bank Statistics" view. Container count, total items,
 * unique items, tag count, ignore-zone count, breakdown by container kind and
 * breakdown by integrity state. All numbers are derived from the active bank
 * on every render.
 */
public final class StatsDashboardScreen extends Screen {

    private final ActiveBankManager bankManager;
    private final Screen parent;

    public StatsDashboardScreen(ActiveBankManager bankManager, Screen parent) {
        super(Component.translatable("screen.bradevio.stats.title"));
        this.bankManager = bankManager;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(
            Component.translatable("gui.done"),
            b -> DeferredScreenOpen.request(() -> parent)
        ).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        BradevioTheme.panel(graphics, 4, 24, width - 8, height - 64);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, font, this.title, 8, 4);

        MemoryBank bank = bankManager.activeBank();
        if (bank == null) {
            graphics.text(font, Component.translatable("screen.bradevio.stats.no_bank"), 8, 30, BradevioTheme.TEXT_SECONDARY);
            return;
        }

        int containerCount = 0;
        int totalItems = 0;
        Set<String> uniqueItemIds = new HashSet<>();
        // merge starts each key at 1 and adds 1 after, so a kind or state with no containers never
        // gets a key.
        Map<ContainerKind, Integer> byKind = new EnumMap<>(ContainerKind.class);
        Map<IntegrityState, Integer> byIntegrity = new EnumMap<>(IntegrityState.class);
        for (ContainerRecord record : bank.allContainers()) {
            containerCount++;
            byKind.merge(record.kind(), 1, Integer::sum);
            byIntegrity.merge(record.integrityState(), 1, Integer::sum);
            for (ItemEntry item : record.items()) {
                totalItems += item.count();
                // A set counts each id once: two chests both holding stone add one unique id here
                // but both stacks to totalItems.
                uniqueItemIds.add(item.itemId());
            }
        }

        int y = 30;
        y = line(graphics, y, "screen.bradevio.stats.containers", containerCount);
        y = line(graphics, y, "screen.bradevio.stats.total_items", totalItems);
        y = line(graphics, y, "screen.bradevio.stats.unique_items", uniqueItemIds.size());
        y = line(graphics, y, "screen.bradevio.stats.tags", bank.knownTags().size());
        y = line(graphics, y, "screen.bradevio.stats.ignore_zones", bank.ignoreZones().size());

        y += 10;
        BradevioTheme.sectionHeader(graphics, font,
            Component.translatable("screen.bradevio.stats.by_kind"), 8, y);
        y += font.lineHeight + 4;
        // Walking values() lists kinds in declaration order, and zero counts are skipped so only
        // kinds that occur are shown.
        for (ContainerKind kind : ContainerKind.values()) {
            int count = byKind.getOrDefault(kind, 0);
            if (count == 0) continue;
            graphics.text(font, Component.literal("  " + kind.name().toLowerCase(Locale.ROOT) + ": " + count),
                8, y, BradevioTheme.TEXT_SECONDARY);
            y += font.lineHeight + 2;
        }

        y += 8;
        BradevioTheme.sectionHeader(graphics, font,
            Component.translatable("screen.bradevio.stats.by_integrity"), 8, y);
        y += font.lineHeight + 4;
        // Same scheme as the kind breakdown: declaration order, zero counts left out.
        for (IntegrityState state : IntegrityState.values()) {
            int count = byIntegrity.getOrDefault(state, 0);
            if (count == 0) continue;
            graphics.text(font, Component.literal("  " + state.name().toLowerCase(Locale.ROOT) + ": " + count),
                8, y, BradevioTheme.TEXT_SECONDARY);
            y += font.lineHeight + 2;
        }
    }

    /**
     * Returns the y for the next row, one font line plus 4 pixels lower, so callers chain rows by
     * reassigning y.
     */
    private int line(GuiGraphicsExtractor graphics, int y, String key, int value) {
        graphics.text(font, Component.translatable(key, value), 8, y, BradevioTheme.TEXT_PRIMARY);
        return y + font.lineHeight + 4;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
