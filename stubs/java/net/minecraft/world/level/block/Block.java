// Stand-in for Minecraft's Block (the game is not rebuilt here).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Supplier<BlockEntity> blockEntity;

    /** blockEntity is null for a block without one. */
    public Block(Supplier<BlockEntity> blockEntity) {
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }

    public BlockEntity newBlockEntity() {
        return blockEntity != null ? blockEntity.get() : null;
    }
}
