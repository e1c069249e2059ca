/*
 * Checks that an ignore zone contains both corners inclusive, but not a point one block past on x,
 * y or z, nor any point in another dimension.
 */
package dev.bradevio.region;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.data.BlockPosition;

import org.junit.jupiter.api.Test;

class IgnoreZoneTest {

    @Test
    void bothCornersAreInsideAndOneBlockPastEitherOrAnotherDimensionIsNot() {
        IgnoreZone zone = new IgnoreZone("z", "minecraft:overworld", new BlockPosition(-2, 60, 5), new BlockPosition(2, 70, 9));
        assertTrue(zone.contains("minecraft:overworld", new BlockPosition(-2, 60, 5)));
        assertTrue(zone.contains("minecraft:overworld", new BlockPosition(2, 70, 9)));
        // x -3 is one below the lower corner's -2.
        assertFalse(zone.contains("minecraft:overworld", new BlockPosition(-3, 65, 7)));
        // y 71 is one above the upper corner's 70.
        assertFalse(zone.contains("minecraft:overworld", new BlockPosition(0, 71, 7)));
        // z 10 is one past the upper corner's 9.
        assertFalse(zone.contains("minecraft:overworld", new BlockPosition(0, 65, 10)));
        // The point lies inside the box, so only the dimension id rules it out.
        assertFalse(zone.contains("minecraft:the_nether", new BlockPosition(0, 65, 7)));
    }
}
