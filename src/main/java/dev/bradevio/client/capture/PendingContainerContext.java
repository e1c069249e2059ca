/*
 * Immutable record of the last container click, kept from the block use until a screen opens.
 */
package dev.bradevio.client.capture;

import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerKind;

/**
 * Ender chest contexts have null dimensionId, pos and mergedPos. createdAtMillis is the wall-clock
 * time that consumePending compares against its timeout.
 */
record PendingContainerContext(
        boolean enderChest,
        String dimensionId,
        BlockPosition pos,
        BlockPosition mergedPos,
        ContainerKind kind,
        long createdAtMillis
) {
    static PendingContainerContext forEnderChest() {
        return new PendingContainerContext(true, null, null, null, ContainerKind.ENDER_CHEST, System.currentTimeMillis());
    }

    static PendingContainerContext positioned(String dimensionId, BlockPosition pos, BlockPosition mergedPos, ContainerKind kind) {
        return new PendingContainerContext(false, dimensionId, pos, mergedPos, kind, System.currentTimeMillis());
    }
}
