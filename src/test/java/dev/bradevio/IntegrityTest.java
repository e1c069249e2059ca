/*
 * Tests how captured container records change integrity state. A sweep when the player joins marks
 * records last seen more than three days ago as suspected stale and sends one chat summary. Ticks
 * check records against the live level and mark a container as confirmed gone when its block is
 * removed or replaced. Each test joins a world, captures chests through the private helper, edits
 * timestamps or blocks, then rejoins or ticks. It then reads record states, chat lines and the
 * saved bank text.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;

import host.Host;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The age sweep on join and the presence sweep on every tick. */
class IntegrityTest {
    /**
     * One day in milliseconds, 24 * 60 * 60 * 1000 = 86,400,000; the long literal keeps every
     * product in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Places the block at (x, 64, 0) holding one diamond and captures it, so the bank has a record
     * for that position; callers pass even x values.
     */
    private static BlockPos captured(int x, Block block) {
        BlockPos pos = new BlockPos(x, 64, 0);
        Game.place(pos, block, new ItemStack(Items.DIAMOND));
        Game.capture(pos);
        return pos;
    }

    @Test
    void joiningFlagsRecordsNotSeenForOverThreeDaysAndSendsOneSummary() {
        Path world = Game.joinNewWorld();
        BlockPos old = captured(0, Blocks.CHEST);
        BlockPos almostOld = captured(2, Blocks.CHEST);
        BlockPos fresh = captured(4, Blocks.CHEST);
        // Four days back, so this record is past the three-day limit.
        Game.record(old).setLastSeenEpochMillis(System.currentTimeMillis() - 4 * DAY);
        // One minute short of three days, so this record must stay fresh; only an age over three
        // days flags a record.
        Game.record(almostOld).setLastSeenEpochMillis(System.currentTimeMillis() - 3 * DAY + 60_000);
        // Leaving and rejoining the same world folder runs the join sweep over the timestamps
        // edited above.
        Host.leave();

        Host.joinWorld(world, "World");
        assertEquals(IntegrityState.SUSPECTED_STALE, Game.record(old).integrityState());
        assertEquals(IntegrityState.FRESH, Game.record(almostOld).integrityState());
        assertEquals(IntegrityState.FRESH, Game.record(fresh).integrityState());
        // One summary line, counting only the record that crossed the limit.
        assertEquals(List.of("1 container(s) may be stale: not checked in over three days"), Host.chat());
        assertTrue(Game.savedBank().contains("\"SUSPECTED_STALE\""));
    }

    @Test
    void eachTickChecksThreeRecordsOfTheDimensionAndFlagsGoneOrReplacedContainers() {
        Game.joinNewWorld();
        BlockPos removed = captured(0, Blocks.CHEST);
        BlockPos replaced = captured(2, Blocks.CHEST);
        BlockPos unloaded = captured(40, Blocks.CHEST);
        BlockPos present = captured(4, Blocks.CHEST);
        BlockPos shulker = captured(6, Blocks.SHULKER_BOX);
        // The unloaded chest also becomes air, but its position is then marked not loaded, so the
        // check must leave it fresh instead of flagging it.
        for (BlockPos pos : List.of(removed, unloaded, shulker)) {
            Host.place(pos, Blocks.AIR);
        }
        // A barrel in place of the chest counts as replaced, and that is flagged the same as a
        // removed block.
        Host.place(replaced, Blocks.BARREL);
        Game.client().level.setLoaded(unloaded, false);

        // After one tick the two removed or replaced chests are flagged, but the shulker box,
        // captured fifth, is still fresh, so one tick does not reach every record.
        Host.tick();
        assertEquals(IntegrityState.CONFIRMED_GONE, Game.record(removed).integrityState());
        assertEquals(IntegrityState.CONFIRMED_GONE, Game.record(replaced).integrityState());
        assertEquals(IntegrityState.FRESH, Game.record(shulker).integrityState());
        // The second tick reaches the shulker box and flags it.
        Host.tick();
        assertEquals(IntegrityState.CONFIRMED_GONE, Game.record(shulker).integrityState());
        assertEquals(IntegrityState.FRESH, Game.record(present).integrityState());
        assertEquals(IntegrityState.FRESH, Game.record(unloaded).integrityState());
        // Only the two chests produce chat lines; the shulker box is flagged without a message.
        assertEquals(List.of("Container gone: CHEST @ 0, 64, 0", "Container gone: CHEST @ 2, 64, 0"), Host.chat());
        assertTrue(Game.savedBank().contains("\"CONFIRMED_GONE\""));
    }

    @Test
    void aJoinMidPassSweepsTheNewWorldsRecordsNotTheLastWorlds() {
        Game.joinNewWorld();
        for (int x = 0; x < 6; x += 2) {
            captured(x, Blocks.CHEST);
        }
        ContainerRecord lastOfA = Game.record(captured(6, Blocks.CHEST));
        // This tick checks part of the first world's four records, so a pass is still under way
        // when the next world is joined.
        Host.tick();

        // After this join the next tick must check the new world's records; the first world's last
        // chest is never checked, so it stays fresh.
        Game.joinNewWorld();
        Host.place(captured(10, Blocks.CHEST), Blocks.AIR);
        Host.tick();
        assertEquals(IntegrityState.FRESH, lastOfA.integrityState());
        assertEquals(List.of("Container gone: CHEST @ 10, 64, 0"), Host.chat());
    }
}
