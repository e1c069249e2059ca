// Stand-in for Minecraft's Minecraft client (the game is not rebuilt here).
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's state. The host sets the world, player and server fields when it joins or leaves. */
public class Minecraft {
    /** Every screen is shown at this fixed GUI size. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public Player player;
    public Level level;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public MinecraftServer singleplayerServer;
    public ServerData currentServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Removes the old screen (its remove event fires), then inits the new one (AFTER_INIT fires). */
    public void setScreenAndShow(Screen next) {
        Screen old = screen;
        if (old != null) {
            ScreenEvents.remove(old).invoker().onRemove(old);
        }
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, next, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public boolean isLocalServer() {
        return singleplayerServer != null;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }
}
