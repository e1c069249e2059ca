// Stand-in for Minecraft's DataComponents (the game is not rebuilt here): the container component only.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>();

    private DataComponents() {
    }
}
