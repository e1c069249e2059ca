// Stand-in for Minecraft's Item (the game is not rebuilt here).
package net.minecraft.world.item;

public class Item {
    final String name;

    public Item(String name) {
        this.name = name;
    }
}
