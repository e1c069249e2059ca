/*
 * Maps the block entity behind a clicked block to a ContainerKind by testing its class against a
 * fixed sequence of types and returning the first match.
 */
package dev.bradevio.client.capture;

import dev.bradevio.data.ContainerKind;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Maps a clicked {@link BlockEntity} to a {@link ContainerKind}. */
public final class ContainerClassifier {
    private ContainerClassifier() {}

    /** {@code blockState} is only needed to distinguish DROPPER from DISPENSER. Unknown kinds map to OTHER. */
    public static ContainerKind classify(BlockEntity blockEntity, BlockState blockState) {
        // The order matters only for a block entity that is an instance of more than one of these
        // types; the earliest test wins.
        if (blockEntity instanceof ChestBlockEntity) {
            return ContainerKind.CHEST;
        }
        if (blockEntity instanceof BarrelBlockEntity) {
            return ContainerKind.BARREL;
        }
        if (blockEntity instanceof ShulkerBoxBlockEntity) {
            return ContainerKind.SHULKER_BOX;
        }
        if (blockEntity instanceof HopperBlockEntity) {
            return ContainerKind.HOPPER;
        }
        // Any block entity extending AbstractFurnaceBlockEntity is reported as FURNACE.
        if (blockEntity instanceof AbstractFurnaceBlockEntity) {
            return ContainerKind.FURNACE;
        }
        if (blockEntity instanceof DispenserBlockEntity) {
            // Droppers share the dispenser's block entity type, so the block's registry path
            // decides. A block whose path is exactly dropper, in any namespace, maps to DROPPER.
            Identifier blockId = BuiltInRegistries.BLOCK.getKey(blockState.getBlock());
            return (blockId != null && blockId.getPath().equals("dropper")) ? ContainerKind.DROPPER : ContainerKind.DISPENSER;
        }
        // Any other container falls back to the generic kind.
        return ContainerKind.OTHER;
    }
}
