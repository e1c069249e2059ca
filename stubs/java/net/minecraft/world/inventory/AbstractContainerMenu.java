// Stand-in for Minecraft's AbstractContainerMenu (the game is not rebuilt here).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    /** Adds the container's slots in rows of nine from the top. */
    protected int addContainerSlots(Container container, int top) {
        int size = container.items().size();
        for (int i = 0; i < size; i++) {
            slots.add(new Slot(container, i, 8 + (i % 9) * 18, top + (i / 9) * 18));
        }
        return top + ((size + 8) / 9) * 18;
    }

    /** The player's 27 main slots, then the hotbar. */
    protected void addPlayerSlots(Inventory inventory, int top) {
        for (int i = 9; i < 36; i++) {
            slots.add(new Slot(inventory, i, 8 + (i % 9) * 18, top + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new Slot(inventory, i, 8 + i * 18, top + 58));
        }
    }
}
