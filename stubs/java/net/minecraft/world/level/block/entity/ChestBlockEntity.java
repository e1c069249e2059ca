// Stand-in for Minecraft's ChestBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity() {
        super(27);
    }
}
