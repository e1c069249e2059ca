package dev.bradevio.region;

import dev.bradevio.data.BlockPosition;

/**
 * A box of blocks in one dimension whose containers are never captured. Both corners are
 * included.
 */
public record IgnoreZone(String id, String dimensionId, BlockPosition min, BlockPosition max) {

    public boolean contains(String dimensionId, BlockPosition pos) {
        return this.dimensionId.equals(dimensionId)
                && pos.x() >= min.x() && pos.x() <= max.x()
                && pos.y() >= min.y() && pos.y() <= max.y()
                && pos.z() >= min.z() && pos.z() <= max.z();
    }
}
