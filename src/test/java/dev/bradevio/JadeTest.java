/*
 * Checks that, with the Jade plug-in enabled, looking at a captured chest gives a header and one "
 * Name xCount" line per stored stack, and that a captured empty barrel gives no lines at all.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Jade's tooltip for a container with stored contents. */
class JadeTest {

    @Test
    void tooltipGetsTheHeaderAndOneLinePerStoredStack() {
        Game.joinNewWorld();
        // The plug-in must be enabled before lookAt, because Host.lookAt returns no lines while
        // Jade is absent and Jade's providers are registered when it is enabled.
        Host.enablePlugin("jade");
        BlockPos filled = new BlockPos(0, 64, 0);
        BlockPos empty = new BlockPos(2, 64, 0);
        Game.place(filled, Blocks.CHEST, new ItemStack(Items.COBBLESTONE, 7), new ItemStack(Items.DIAMOND, 2));
        Game.place(empty, Blocks.BARREL);
        Game.capture(filled);
        Game.capture(empty);
        assertEquals(List.of("Stored contents:", " Cobblestone x7", " Diamond x2"), Host.lookAt(filled));
        assertEquals(List.of(), Host.lookAt(empty));
    }
}
