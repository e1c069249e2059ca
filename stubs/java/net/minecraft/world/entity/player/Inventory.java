// Stand-in for Minecraft's player Inventory (the game is not rebuilt here): slots 0-8 are the hotbar.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }

    public List<ItemStack> getNonEquipmentItems() {
        return items();
    }
}
