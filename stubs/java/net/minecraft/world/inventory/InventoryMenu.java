// Stand-in for Minecraft's InventoryMenu (the game is not rebuilt here): the player's 36 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory playerInventory) {
        addPlayerSlots(playerInventory, 84);
    }
}
