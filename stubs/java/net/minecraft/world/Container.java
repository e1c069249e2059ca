// Stand-in for Minecraft's Container (the game is not rebuilt here).
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** The stacks, one per slot; empty slots hold ItemStack.EMPTY. */
    List<ItemStack> items();

    default ItemStack getItem(int slot) {
        return items().get(slot);
    }

    default void setItem(int slot, ItemStack stack) {
        items().set(slot, stack);
    }
}
