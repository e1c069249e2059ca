package dev.bradevio;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.config.BradevioConfig;
import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.data.MemoryBank;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;

/** Boots the mod in the host stand-in once per test run, in a fresh game folder. */
public final class Game {
    public static final Path DIR;
    /** What the mod logged while it booted. */
    public static final String BOOT_LOG;
    private static final AtomicInteger WORLDS = new AtomicInteger();

    static {
        try {
            DIR = Files.createTempDirectory("bradevio-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("standin.gameDir", DIR.toString());
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            Host.boot();
        } finally {
            System.setErr(err);
        }
        BOOT_LOG = log.toString(StandardCharsets.UTF_8);
    }

    private Game() {
    }

    /** Leaves any world and clears what one test could leave to the next. */
    public static void reset() {
        if (client().player != null) {
            Host.leave();
        }
        client().setScreenAndShow(null);
        WaypointTracker.clear();
        Host.setJeiSearch("");
        Host.setReiSearch("");
        Host.frame();
        copyConfig(new BradevioConfig());
    }

    /** Resets, then joins a new singleplayer world; returns its folder. */
    public static Path joinNewWorld() {
        reset();
        Path world = DIR.resolve("saves").resolve("world" + WORLDS.incrementAndGet());
        try {
            Files.createDirectories(world);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Host.joinWorld(world, "World " + WORLDS.get());
        return world;
    }

    public static Minecraft client() {
        return Host.client();
    }

    public static MemoryBank bank() {
        return ActiveBankManager.instance().activeBank();
    }

    public static Path modConfigDir() {
        return DIR.resolve("config").resolve("bradevio");
    }

    private static void copyConfig(BradevioConfig source) {
        BradevioConfig live = ConfigManager.config();
        live.showWaypointMarker = source.showWaypointMarker;
        live.showEnderChestBadge = source.showEnderChestBadge;
        live.highlightMatchesInHotbar = source.highlightMatchesInHotbar;
        live.highlightMatchesInOpenScreens = source.highlightMatchesInOpenScreens;
        live.sortBrowserByCount = source.sortBrowserByCount;
    }
}
