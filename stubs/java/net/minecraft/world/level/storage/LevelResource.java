// Stand-in for Minecraft's LevelResource (the game is not rebuilt here).
package net.minecraft.world.level.storage;

/** A path inside the world folder. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
