/*
 * Checks what the mod stores when a container is right-clicked and its screen closed. It covers
 * each container kind, shulker boxes one level deep, ender chests, double chests, ignore zones,
 * manual tracking and which clicks count. Game.capture does the click and the close, and
 * Game.record reads back the active bank's record in the overworld.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerKind;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.TrackingMode;
import dev.bradevio.region.IgnoreZone;

import host.Host;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Right-clicking a container and closing its screen stores its stacks in the active bank. */
class CaptureTest {

    @Test
    void everyContainerKindIsStoredWithItsStacksAndOneLevelOfShulkerContents() {
        Game.joinNewWorld();
        // A LinkedHashMap keeps the blocks placed in a fixed order along x.
        Map<Block, ContainerKind> kinds = new LinkedHashMap<>();
        kinds.put(Blocks.CHEST, ContainerKind.CHEST);
        kinds.put(Blocks.BARREL, ContainerKind.BARREL);
        kinds.put(Blocks.SHULKER_BOX, ContainerKind.SHULKER_BOX);
        kinds.put(Blocks.HOPPER, ContainerKind.HOPPER);
        kinds.put(Blocks.FURNACE, ContainerKind.FURNACE);
        kinds.put(Blocks.DISPENSER, ContainerKind.DISPENSER);
        kinds.put(Blocks.DROPPER, ContainerKind.DROPPER);
        int x = 0;
        for (Map.Entry<Block, ContainerKind> kind : kinds.entrySet()) {
            BlockPos pos = new BlockPos(x, 64, 0);
            // Slot 0 is left empty, so an empty slot must make no entry and the entries keep their
            // real slots, 1 and 2.
            Game.place(pos, kind.getKey(), ItemStack.EMPTY, new ItemStack(Items.COBBLESTONE, 7),
                    Game.shulker(new ItemStack(Items.DIAMOND, 2), ItemStack.EMPTY, new ItemStack(Items.OAK_LOG, 3)));
            Game.capture(pos);
            ContainerRecord record = Game.record(pos);
            assertEquals(kind.getValue(), record.kind());
            // Inside the shulker box the entries are numbered 0 and 1, although an empty stack sat
            // between them in the list passed to Game.shulker.
            assertEquals(List.of(
                    new ItemEntry("minecraft:cobblestone", 7, 1, "Cobblestone", Map.of()),
                    new ItemEntry("minecraft:shulker_box", 1, 2, "Shulker Box", Map.of(), List.of(
                            new ItemEntry("minecraft:diamond", 2, 0, "Diamond", Map.of()),
                            new ItemEntry("minecraft:oak_log", 3, 1, "Oak Log", Map.of())))), record.items());
            x += 2;
        }
        Host.place(new BlockPos(x, 64, 0), Blocks.ENDER_CHEST);
        Game.client().player.getEnderChestInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 4));
        // An ender chest is stored per player through getEnderChest, not as a record at a
        // position.
        Game.capture(new BlockPos(x, 64, 0));
        assertEquals("minecraft:iron_ingot", Game.bank().getEnderChest(Host.PLAYER_ID).items().get(0).itemId());
        assertTrue(Game.savedBank().contains("\"minecraft:iron_ingot\""));
        // The saved file names each kind by its enum constant.
        assertTrue(Game.savedBank().contains("\"DROPPER\""));
    }

    @Test
    void bothHalvesOfADoubleChestShareOneRecordAtTheLowerPosition() {
        Game.joinNewWorld();
        // The left half is at x 11, the right half west of it at x 10; the menu lists the left half first.
        Host.placeDoubleChest(new BlockPos(11, 64, 5), Direction.SOUTH);
        ((Container) Game.client().level.getBlockEntity(new BlockPos(10, 64, 5))).setItem(3, new ItemStack(Items.DIAMOND, 9));
        Game.capture(new BlockPos(10, 64, 5));
        Game.capture(new BlockPos(11, 64, 5));
        // Both captures must end in a single record.
        assertEquals(1, Game.bank().positionedContainers().size());
        ContainerRecord record = Game.record(new BlockPos(10, 64, 5));
        // Looking the record up at x 10 returns it, and its mergedPos points at the other half, x
        // 11.
        assertEquals(new BlockPosition(11, 64, 5), record.mergedPos());
        // The left half fills menu slots 0 to 26, so slot 3 of the right half becomes 27 + 3 = 30.
        assertEquals(30, record.items().get(0).slotIndex());
    }

    @Test
    void containersInIgnoreZonesAndRecordsThatAreNotAutomaticAreLeftAsTheyWere() {
        Game.joinNewWorld();
        BlockPos ignored = new BlockPos(20, 64, 20);
        // A zone that covers the chest's block stops capture, so no record is made.
        Game.bank().ignoreZones().add(new IgnoreZone("z", "minecraft:overworld",
                new BlockPosition(20, 64, 20), new BlockPosition(21, 64, 21)));
        Game.place(ignored, Blocks.CHEST, new ItemStack(Items.DIAMOND));
        Game.capture(ignored);
        assertNull(Game.record(ignored));

        BlockPos manual = new BlockPos(0, 64, 0);
        Game.place(manual, Blocks.BARREL, new ItemStack(Items.DIAMOND));
        Game.capture(manual);
        // In manual mode the second capture keeps the stored diamond instead of the new
        // cobblestone.
        Game.record(manual).setTrackingMode(TrackingMode.MANUAL);
        Game.place(manual, Blocks.BARREL, new ItemStack(Items.COBBLESTONE));
        Game.capture(manual);
        assertEquals("minecraft:diamond", Game.record(manual).items().get(0).itemId());
    }

    @Test
    void onlyAFreshClientSideMainHandClickIsCapturedAndTheInventoryDoesNotUseItUp() throws Exception {
        Game.joinNewWorld();
        BlockPos pos = new BlockPos(3, 64, 3);
        Game.place(pos, Blocks.CHEST, new ItemStack(Items.DIAMOND));

        // Each of the next three clicks must not lead to a capture: one with the off hand, one in
        // a Level other than the client's, and one followed by a wait of 3.1 seconds.
        Host.useBlock(Game.client().level, pos, InteractionHand.OFF_HAND);
        Host.openContainer(pos);
        Host.escape();
        Host.useBlock(new Level(Identifier.parse("overworld"), false), pos, InteractionHand.MAIN_HAND);
        Host.openContainer(pos);
        Host.escape();
        Host.useBlock(Game.client().level, pos, InteractionHand.MAIN_HAND);
        Thread.sleep(3100);
        Host.openContainer(pos);
        Host.escape();
        assertNull(Game.record(pos));

        Host.useBlock(Game.client().level, pos, InteractionHand.MAIN_HAND);
        // Opening the player's inventory between the click and the container does not use the
        // click up, so the later container screen is still captured.
        Host.openInventory();
        Host.escape();
        Host.openContainer(pos);
        Host.escape();
        assertEquals(1, Game.record(pos).items().size());
    }
}
