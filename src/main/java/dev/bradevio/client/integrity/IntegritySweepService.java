package dev.bradevio.client.integrity;

import dev.bradevio.BradevioCore;
import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.capture.ContainerClassifier;
import dev.bradevio.data.ContainerKey;
import dev.bradevio.data.ContainerKind;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.MemoryBank;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two kinds of staleness sweep over the active memory bank.
 *
 * <ol>
 *   <li><b>By age</b>, on join: a container not re-checked in {@link #STALE_AGE_MILLIS} is flagged
 *       {@link IntegrityState#SUSPECTED_STALE}, and the player gets a summary message.</li>
 *   <li><b>By presence</b>, continuously: a few records of the current dimension are checked each
 *       tick to see whether the captured container kind is still at its position. A missing one is
 *       flagged {@link IntegrityState#CONFIRMED_GONE}; the player is told unless it was a shulker
 *       box.</li>
 * </ol>
 */
public final class IntegritySweepService {

    /**
     * Three days in milliseconds: 259,200,000.
     */
    private static final long STALE_AGE_MILLIS = 3L * 24 * 60 * 60 * 1000;
    // Presence checks read the live world, so they are spread across several ticks.
    private static final int RECORDS_PER_TICK = 3;

    private final ActiveBankManager bankManager;

    // A round-robin cursor over the active bank's records for the current dimension, re-seeded
    // after each join and whenever the player changes dimension or the cursor runs out.
    private List<ContainerRecord> presenceCursor = List.of();
    private int presenceCursorIndex;
    /**
     * Starts null, and is set back to null on each join, so the first tick after it always seeds
     * the cursor from the bank that is active then.
     */
    private String presenceCursorDimension;

    public IntegritySweepService(ActiveBankManager bankManager) {
        this.bankManager = bankManager;
    }

    public void register() {
        // The age sweep runs once per join, not periodically during play.
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> {
            presenceCursorDimension = null;
            sweepStaleByAge(client);
        });
        ClientTickEvents.END_CLIENT_TICK.register(this::tickPresenceSweep);
    }

    private void sweepStaleByAge(Minecraft client) {
        MemoryBank bank = bankManager.activeBank();
        if (bank == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int staleCount = 0;
        for (ContainerRecord record : bank.allContainers()) {
            // Already-flagged records are skipped so the summary counts only new flags, and a gone
            // record is never downgraded to stale.
            if (record.integrityState() == IntegrityState.CONFIRMED_GONE
                    || record.integrityState() == IntegrityState.SUSPECTED_STALE) {
                continue;
            }
            // Strictly greater, so a record exactly three days old is not flagged yet.
            if (now - record.lastSeenEpochMillis() > STALE_AGE_MILLIS) {
                record.setIntegrityState(IntegrityState.SUSPECTED_STALE);
                staleCount++;
            }
        }
        if (staleCount > 0) {
            // Saves once after the loop, and only when something was flagged.
            bankManager.save();
            BradevioCore.LOGGER.info("Flagged {} container(s) as possibly stale (not re-checked in a while)", staleCount);
            // The player can still be null at join; the log line is written either way.
            if (client.player != null) {
                client.player.sendSystemMessage(Component.translatable("hud.bradevio.integrity.stale_summary", staleCount));
            }
        }
    }

    private void tickPresenceSweep(Minecraft client) {
        if (client.level == null || client.player == null) {
            return;
        }
        MemoryBank bank = bankManager.activeBank();
        if (bank == null) {
            return;
        }

        String currentDimension = client.level.dimension().identifier().toString();
        // The list is a snapshot, so records added mid-pass are picked up on the next reseed. An
        // empty dimension re-queries the bank every tick, since index 0 is never less than size 0.
        if (!currentDimension.equals(presenceCursorDimension) || presenceCursorIndex >= presenceCursor.size()) {
            presenceCursor = bank.containersInDimension(currentDimension);
            presenceCursorIndex = 0;
            presenceCursorDimension = currentDimension;
            if (presenceCursor.isEmpty()) {
                return;
            }
        }

        int checked = 0;
        // At most three records per tick, including skipped gone ones. A pass over 100 records
        // therefore takes 34 ticks.
        while (checked < RECORDS_PER_TICK && presenceCursorIndex < presenceCursor.size()) {
            ContainerRecord record = presenceCursor.get(presenceCursorIndex++);
            checked++;
            if (record.integrityState() == IntegrityState.CONFIRMED_GONE) {
                continue;
            }
            checkPresence(record, client);
        }
    }

    private void checkPresence(ContainerRecord record, Minecraft client) {
        // Records returned for a dimension must have positioned keys; any other key type makes
        // this cast throw.
        ContainerKey.Positioned key = (ContainerKey.Positioned) record.key();
        BlockPos pos = new BlockPos(key.pos().x(), key.pos().y(), key.pos().z());
        if (!client.level.isLoaded(pos)) {
            return; // can't check an unloaded block; a later pass of the cursor will retry it.
        }
        BlockEntity blockEntity = client.level.getBlockEntity(pos);
        BlockState blockState = client.level.getBlockState(pos);
        // Counts as present only if a container block entity is there and classifies as the
        // recorded kind. A different container kind at the same spot counts as gone.
        boolean stillPresent = blockEntity instanceof Container
                && ContainerClassifier.classify(blockEntity, blockState) == record.kind();
        if (stillPresent) {
            return;
        }

        record.setIntegrityState(IntegrityState.CONFIRMED_GONE);
        // Saves once per gone record, so one tick can save up to three times.
        bankManager.save();

        // Removed shulker boxes are only flagged, without a chat message.
        if (record.kind() == ContainerKind.SHULKER_BOX) {
            return;
        }
        if (client.player != null) {
            client.player.sendSystemMessage(
                    Component.translatable("hud.bradevio.integrity.gone", describeLocation(record)));
        }
    }

    private static String describeLocation(ContainerRecord record) {
        // A custom name is preferred over the enum constant name. Locale.ROOT keeps the numbers in
        // plain ASCII digits, e.g. "Ores @ 10, 64, -20".
        String name = record.customName() != null ? record.customName() : record.kind().name();
        ContainerKey.Positioned key = (ContainerKey.Positioned) record.key();
        return String.format(Locale.ROOT, "%s @ %d, %d, %d", name, key.pos().x(), key.pos().y(), key.pos().z());
    }
}
