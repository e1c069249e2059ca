// Stand-in for Minecraft's Blocks (the game is not rebuilt here): air and the container blocks.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register("air", new Block(null));
    public static final Block CHEST = BuiltInRegistries.BLOCK.register("chest", new ChestBlock());
    public static final Block BARREL = register("barrel", BarrelBlockEntity::new);
    public static final Block SHULKER_BOX = register("shulker_box", ShulkerBoxBlockEntity::new);
    public static final Block HOPPER = register("hopper", HopperBlockEntity::new);
    public static final Block FURNACE = register("furnace", FurnaceBlockEntity::new);
    public static final Block DISPENSER = register("dispenser", DispenserBlockEntity::new);
    /**
     * Minecraft gives droppers their own DropperBlockEntity, a subclass of DispenserBlockEntity;
     * this stub gives them a plain DispenserBlockEntity, so checks for the subclass never match.
     */
    public static final Block DROPPER = register("dropper", DispenserBlockEntity::new);
    public static final Block ENDER_CHEST = register("ender_chest", EnderChestBlockEntity::new);

    private Blocks() {
    }

    private static Block register(String path, Supplier<BlockEntity> blockEntity) {
        return BuiltInRegistries.BLOCK.register(path, new Block(blockEntity));
    }
}
