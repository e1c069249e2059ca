// Stand-in for Minecraft's BaseContainerBlockEntity (the game is not rebuilt here).
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final List<ItemStack> items;

    protected BaseContainerBlockEntity(int size) {
        // The slots are a plain ArrayList, which accepts null, unlike the NonNullList that
        // Minecraft's containers hold.
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    @Override
    public List<ItemStack> items() {
        return items;
    }
}
