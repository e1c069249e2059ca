// Stand-in for Minecraft's BlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
