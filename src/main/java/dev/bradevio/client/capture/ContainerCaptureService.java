/*
 * Links a container screen to a bank record when the screen opens, and replaces that record's
 * items with the menu contents when the screen is removed. On AFTER_INIT it takes the context
 * ContainerOpenTracker stored on the last block use, checks the active bank and its ignore zones,
 * and finds or creates the record. A remove listener then captures the non-player slots and saves
 * the bank through ActiveBankManager. The open handler and the remove listener share currentRecord
 * and currentScreen, so a re-init of the same screen rebinds the capture instead of using up a new
 * context.
 */
package dev.bradevio.client.capture;

import dev.bradevio.BradevioCore;
import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.TrackingMode;
import dev.bradevio.region.IgnoreZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/** Resolves a container's record when its screen opens, captures its contents when it closes. */
public final class ContainerCaptureService {
    private final ContainerOpenTracker openTracker;
    private final ActiveBankManager bankManager;

    /**
     * Set when a screen's record is resolved and cleared by that screen's remove listener.
     * Together with currentScreen, it separates a re-init of the open screen from a new opening.
     */
    private ContainerRecord currentRecord;
    /** The screen that {@link #currentRecord} belongs to. */
    private Screen currentScreen;

    public ContainerCaptureService(ContainerOpenTracker openTracker, ActiveBankManager bankManager) {
        this.openTracker = openTracker;
        this.bankManager = bankManager;
    }

    public void register() {
        ScreenEvents.AFTER_INIT.register(this::onScreenOpened);
    }

    /** Record of the container whose screen is currently open, or {@code null}. */
    public ContainerRecord currentRecord() {
        return currentRecord;
    }

    /**
     * Handles any container screen opening. The player's own {@code InventoryMenu} is skipped, and so is
     * any screen without a fresh pending context from {@link ContainerOpenTracker}, no active bank, or a
     * position inside an ignore zone. Otherwise the record is resolved now and captured when the screen
     * is removed.
     */
    private void onScreenOpened(Minecraft client, Screen screen, int scaledWidth, int scaledHeight) {
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }
        AbstractContainerMenu menu = containerScreen.getMenu();
        if (menu instanceof InventoryMenu) {
            return;
        }
        // A resize re-inits the open screen, which drops its remove listener, so the same capture is
        // bound again.
        if (currentRecord != null && screen == currentScreen) {
            // Copied to a local so the listener writes into this record even if currentRecord has
            // changed by the time the screen closes.
            ContainerRecord reboundRecord = currentRecord;
            ScreenEvents.remove(screen).register(closedScreen -> {
                captureSnapshot(reboundRecord, menu);
                currentRecord = null;
            });
            return;
        }
        // Taken before the bank and zone checks, so a click is used by at most one screen even
        // when that screen is then skipped.
        PendingContainerContext ctx = openTracker.consumePending();
        if (ctx == null) {
            return;
        }
        MemoryBank bank = bankManager.activeBank();
        if (bank == null) {
            return;
        }

        // Ender chest contexts carry no dimension or position, so they skip the ignore-zone check.
        if (!ctx.enderChest() && isIgnored(bank, ctx)) {
            return;
        }

        ContainerRecord record = resolveRecord(bank, ctx, client);
        if (record == null) {
            return;
        }
        record.setKind(ctx.kind());
        currentRecord = record;
        currentScreen = screen;

        // The lambda holds this record, so the snapshot goes to the record resolved for this
        // screen. Clearing currentRecord afterwards keeps a later, unrelated screen from reusing
        // it.
        ScreenEvents.remove(screen).register(closedScreen -> {
            captureSnapshot(record, menu);
            currentRecord = null;
        });
    }

    private static boolean isIgnored(MemoryBank bank, PendingContainerContext ctx) {
        for (IgnoreZone zone : bank.ignoreZones()) {
            if (zone.contains(ctx.dimensionId(), ctx.pos())) {
                return true;
            }
        }
        return false;
    }

    private static ContainerRecord resolveRecord(MemoryBank bank, PendingContainerContext ctx, Minecraft client) {
        if (ctx.enderChest()) {
            if (client.player == null) {
                return null;
            }
            return bank.getOrCreateEnderChest(client.player.getUUID());
        }
        // Both halves of a double chest map to one record, keyed on the lower position, with the
        // other half kept as the merged position. Example: a click on (5,64,3) with merged
        // (4,64,3) gives primary (4,64,3) and secondary (5,64,3). A null merged position stores
        // null.
        BlockPosition primary = primaryOf(ctx.pos(), ctx.mergedPos());
        BlockPosition secondary = ctx.mergedPos() == null ? null
                : (primary.equals(ctx.pos()) ? ctx.mergedPos() : ctx.pos());
        ContainerRecord record = bank.getOrCreatePositioned(ctx.dimensionId(), primary, ctx.kind());
        record.setMergedPos(secondary);
        return record;
    }

    /**
     * Only AUTOMATIC records are written. The index also advances for skipped player-inventory
     * slots, so each entry's index stays equal to its slot's position in menu.slots. The item list
     * is replaced, not merged.
     */
    private void captureSnapshot(ContainerRecord record, AbstractContainerMenu menu) {
        if (record.trackingMode() != TrackingMode.AUTOMATIC) {
            return;
        }
        List<ItemEntry> items = new ArrayList<>();
        int index = 0;
        for (Slot slot : menu.slots) {
            if (slot.container instanceof Inventory) {
                index++;
                continue;
            }
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                items.add(toItemEntry(stack, index));
            }
            index++;
        }
        record.setItems(items);
        record.setLastSeenEpochMillis(System.currentTimeMillis());
        record.setLastSeenSlotCount(menu.slots.size());
        record.setIntegrityState(IntegrityState.FRESH);
        bankManager.save();
        BradevioCore.LOGGER.debug("Captured container {} with {} items", record.key(), items.size());
    }

    private static ItemEntry toItemEntry(ItemStack stack, int slotIndex) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return new ItemEntry(
                itemId != null ? itemId.toString() : "minecraft:air",
                stack.getCount(),
                slotIndex,
                stack.getHoverName().getString(),
                Map.of(),
                readNestedItems(stack)
        );
    }

    /**
     * Inner slot numbers count only the non-empty stacks in order, so gaps are lost: items in
     * inner slots 0 and 5 get 0 and 1. Nested entries get no nested list of their own, so only one
     * level is read.
     */
    private static List<ItemEntry> readNestedItems(ItemStack stack) {
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) {
            return List.of();
        }
        List<ItemEntry> nested = new ArrayList<>();
        int innerSlot = 0;
        for (ItemStack inner : contents.nonEmptyItemCopyStream().toList()) {
            Identifier innerId = BuiltInRegistries.ITEM.getKey(inner.getItem());
            nested.add(new ItemEntry(
                    innerId != null ? innerId.toString() : "minecraft:air",
                    inner.getCount(),
                    innerSlot++,
                    inner.getHoverName().getString(),
                    Map.of()
            ));
        }
        return nested;
    }

    /** The lower of the two positions (by x, then y, then z) of a double chest; {@code a} if {@code b} is null. */
    private static BlockPosition primaryOf(BlockPosition a, BlockPosition b) {
        if (b == null) {
            return a;
        }
        // If all three coordinates are equal, a is returned.
        if (a.x() != b.x()) {
            return a.x() < b.x() ? a : b;
        }
        if (a.y() != b.y()) {
            return a.y() < b.y() ? a : b;
        }
        return a.z() <= b.z() ? a : b;
    }
}
