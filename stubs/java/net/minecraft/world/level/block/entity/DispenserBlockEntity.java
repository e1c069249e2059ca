// Stand-in for Minecraft's DispenserBlockEntity (droppers use it too) (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public class DispenserBlockEntity extends BaseContainerBlockEntity {
    public DispenserBlockEntity() {
        super(9);
    }
}
