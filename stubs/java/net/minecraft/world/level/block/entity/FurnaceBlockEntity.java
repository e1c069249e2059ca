// Stand-in for Minecraft's FurnaceBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
}
