// Stand-in for Minecraft's container menus (the game is not rebuilt here): one menu for every
// container block, its containers' slots first, then the player's 36.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(List<Container> containers, Inventory playerInventory) {
        int top = 18;
        for (Container container : containers) {
            top = addContainerSlots(container, top);
        }
        addPlayerSlots(playerInventory, top + 14);
    }
}
