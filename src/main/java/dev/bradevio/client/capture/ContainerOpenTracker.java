package dev.bradevio.client.capture;

import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerKind;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Notes which container the player just right-clicked, so when the screen actually opens,
 * {@link ContainerCaptureService} knows what it belongs to.
 *
 * <p>Only main-hand, client-side uses of an ender chest or a {@link Container} block entity set
 * {@link #pending}; the event itself is always passed on.
 */
public final class ContainerOpenTracker {
    /** A pending context older than this is discarded, e.g. when a click opened no screen. */
    private static final long PENDING_TIMEOUT_MILLIS = 3000;

    /**
     * There is one slot, so a newer click replaces an older one that was never consumed.
     */
    private PendingContainerContext pending;

    public void register() {
        UseBlockCallback.EVENT.register(this::onUseBlock);
    }

    private InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hitResult) {
        // Only the main hand is counted, so an off-hand pass over the same block does not set
        // pending again.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // Only the client side records a click. Server-side calls leave the state unchanged.
        if (!level.isClientSide()) {
            return InteractionResult.PASS;
        }
        BlockPos blockPos = hitResult.getBlockPos();
        BlockEntity blockEntity = level.getBlockEntity(blockPos);
        if (blockEntity == null) {
            return InteractionResult.PASS;
        }

        // Ender chest contents belong to the player, not the block, so no position is recorded.
        if (blockEntity instanceof EnderChestBlockEntity) {
            pending = PendingContainerContext.forEnderChest();
            return InteractionResult.PASS;
        }

        if (!(blockEntity instanceof Container)) {
            return InteractionResult.PASS;
        }

        BlockState blockState = level.getBlockState(blockPos);
        ContainerKind kind = ContainerClassifier.classify(blockEntity, blockState);
        BlockPosition pos = new BlockPosition(blockPos.getX(), blockPos.getY(), blockPos.getZ());
        // This is null for single chests and for non-chest blocks.
        BlockPosition mergedPos = resolveMergedPos(blockState, blockPos);
        String dimensionId = level.dimension().identifier().toString();
        pending = PendingContainerContext.positioned(dimensionId, pos, mergedPos, kind);
        // Always PASS, so the normal block interaction and screen opening still happen.
        return InteractionResult.PASS;
    }

    /**
     * Takes and clears the pending context; returns null if there is none or it has expired.
     */
    PendingContainerContext consumePending() {
        PendingContainerContext ctx = pending;
        pending = null;
        if (ctx == null) {
            return null;
        }
        // The comparison is strict, so a context exactly 3000 ms old is still accepted. One opened
        // at 3500 ms is dropped.
        if (System.currentTimeMillis() - ctx.createdAtMillis() > PENDING_TIMEOUT_MILLIS) {
            return null;
        }
        return ctx;
    }

    private static BlockPosition resolveMergedPos(BlockState blockState, BlockPos clickedPos) {
        if (blockState.getBlock() instanceof ChestBlock && blockState.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            // This is the direction from the clicked half toward the other half of the double
            // chest.
            Direction connected = ChestBlock.getConnectedDirection(blockState);
            BlockPos neighbor = clickedPos.relative(connected);
            return new BlockPosition(neighbor.getX(), neighbor.getY(), neighbor.getZ());
        }
        return null;
    }
}
