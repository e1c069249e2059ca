// Stand-in for Minecraft's Items (the game is not rebuilt here): air and the few items the example and tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air", "Air");
    public static final Item DIAMOND = register("diamond", "Diamond");
    public static final Item IRON_INGOT = register("iron_ingot", "Iron Ingot");
    public static final Item COBBLESTONE = register("cobblestone", "Cobblestone");
    public static final Item OAK_LOG = register("oak_log", "Oak Log");
    public static final Item SHULKER_BOX = register("shulker_box", "Shulker Box");

    private Items() {
    }

    private static Item register(String path, String name) {
        return BuiltInRegistries.ITEM.register(path, new Item(name));
    }
}
