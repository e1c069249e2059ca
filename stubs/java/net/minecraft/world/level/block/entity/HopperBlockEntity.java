// Stand-in for Minecraft's HopperBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    public HopperBlockEntity() {
        super(5);
    }
}
