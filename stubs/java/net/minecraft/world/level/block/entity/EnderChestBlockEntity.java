// Stand-in for Minecraft's EnderChestBlockEntity (the game is not rebuilt here); its contents are the player's.
package net.minecraft.world.level.block.entity;

public class EnderChestBlockEntity extends BlockEntity {
}
