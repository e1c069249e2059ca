// Stand-in for Fabric API's ScreenEvents (Fabric API is not rebuilt here).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/** AFTER_INIT is global; the remove and afterExtract events belong to one screen each. */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) {
            listener.afterInit(client, screen, width, height);
        }
    });

    /**
     * Unlike Fabric, which gives a screen fresh events each time it is initialized, these maps
     * keep one event per screen, so listeners added on an earlier init stay registered.
     */
    private static final Map<Screen, Event<Remove>> REMOVE = new WeakHashMap<>();
    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new WeakHashMap<>();

    private ScreenEvents() {
    }

    public static Event<Remove> remove(Screen screen) {
        return REMOVE.computeIfAbsent(screen, s -> new Event<>(listeners -> closed -> {
            for (Remove listener : listeners) {
                listener.onRemove(closed);
            }
        }));
    }

    public static Event<AfterExtract> afterExtract(Screen screen) {
        return AFTER_EXTRACT.computeIfAbsent(screen, s -> new Event<>(listeners -> (drawn, graphics, mouseX, mouseY, tickProgress) -> {
            for (AfterExtract listener : listeners) {
                listener.afterExtract(drawn, graphics, mouseX, mouseY, tickProgress);
            }
        }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(Screen screen);
    }

    @FunctionalInterface
    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickProgress);
    }
}
