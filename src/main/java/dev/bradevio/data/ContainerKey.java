package dev.bradevio.data;

import java.util.UUID;

/**
 * Identifies a container. World-block containers are keyed by dimension + position.
 * Ender chests are keyed by the owning player's UUID.
 */
public sealed interface ContainerKey {

    /**
     * Record equality on dimension and position makes this the lookup key in MemoryBank.
     */
    record Positioned(String dimensionId, BlockPosition pos) implements ContainerKey {
    }

    record EnderChest(UUID playerId) implements ContainerKey {
    }
}
