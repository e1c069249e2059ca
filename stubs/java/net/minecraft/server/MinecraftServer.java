// Stand-in for Minecraft's integrated server (the game is not rebuilt here): a world folder and its name.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final Path worldFolder;
    private final WorldData worldData;

    public MinecraftServer(Path worldFolder, String levelName) {
        this.worldFolder = worldFolder;
        this.worldData = new WorldData(levelName);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
