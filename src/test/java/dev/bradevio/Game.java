package dev.bradevio;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.config.BradevioConfig;
import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.MemoryBank;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;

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
        Host.tick();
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

    public static ItemStack shulker(ItemStack... contents) {
        return new ItemStack(Items.SHULKER_BOX).set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
    }

    /** Places a block whose container holds the stacks from slot 0 on. */
    public static Container place(BlockPos pos, Block block, ItemStack... stacks) {
        Container container = Host.place(pos, block);
        for (int i = 0; i < stacks.length; i++) {
            container.setItem(i, stacks[i]);
        }
        return container;
    }

    /** Right-clicks the container and closes its screen. */
    public static void capture(BlockPos pos) {
        Host.rightClick(pos);
        Host.escape();
    }

    /** The active bank's record at a position in the overworld. */
    public static ContainerRecord record(BlockPos pos) {
        return bank().getPositioned("minecraft:overworld", new BlockPosition(pos.getX(), pos.getY(), pos.getZ()));
    }

    /** The active bank's file as saved. */
    public static String savedBank() {
        try {
            return Files.readString(modConfigDir().resolve("banks").resolve(bank().id().value() + ".json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Presses a key, then ticks so the mod and any deferred screen act on it. */
    public static void press(int glfwKey) {
        Host.pressKey(glfwKey);
        Host.tick();
    }

    /** Clicks a widget, then ticks so a requested screen opens. */
    public static void clickAndTick(String text) {
        Host.click(text);
        Host.tick();
    }

    /** The open screen's first widget of that type with that text. */
    public static <T extends AbstractWidget> T widget(Class<T> type, String text) {
        return client().screen.children().stream()
                .filter(child -> type.isInstance(child) && ((AbstractWidget) child).getMessage().getString().equals(text))
                .map(type::cast).findFirst().orElseThrow(() -> new AssertionError("No " + text));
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
