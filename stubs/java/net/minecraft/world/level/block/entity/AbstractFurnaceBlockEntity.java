// Stand-in for Minecraft's AbstractFurnaceBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected AbstractFurnaceBlockEntity() {
        super(3);
    }
}
