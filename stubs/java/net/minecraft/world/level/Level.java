// Stand-in for Minecraft's Level (the game is not rebuilt here): block states and block entities by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Chunks (x >> 4, z >> 4) that the host has unloaded. */
    private final Set<BlockPos> unloadedChunks = new HashSet<>();

    public Level(Identifier dimension, boolean clientSide) {
        this.dimension = new ResourceKey<>(dimension);
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean isLoaded(BlockPos pos) {
        return !unloadedChunks.contains(chunkOf(pos));
    }

    /** Host control: places a block, with a new block entity if the block has one. */
    public void setBlock(BlockPos pos, BlockState state) {
        states.put(pos, state);
        BlockEntity blockEntity = state.getBlock().newBlockEntity();
        if (blockEntity != null) {
            blockEntities.put(pos, blockEntity);
        } else {
            blockEntities.remove(pos);
        }
    }

    /** Host control: loads or unloads the chunk holding pos. */
    public void setLoaded(BlockPos pos, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(chunkOf(pos));
        } else {
            unloadedChunks.add(chunkOf(pos));
        }
    }

    private static BlockPos chunkOf(BlockPos pos) {
        return new BlockPos(pos.getX() >> 4, 0, pos.getZ() >> 4);
    }
}
