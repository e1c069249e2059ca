// Stand-in for Minecraft's BarrelBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public class BarrelBlockEntity extends BaseContainerBlockEntity {
    public BarrelBlockEntity() {
        super(27);
    }
}
