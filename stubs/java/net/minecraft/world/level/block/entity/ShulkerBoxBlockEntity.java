// Stand-in for Minecraft's ShulkerBoxBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    public ShulkerBoxBlockEntity() {
        super(27);
    }
}
