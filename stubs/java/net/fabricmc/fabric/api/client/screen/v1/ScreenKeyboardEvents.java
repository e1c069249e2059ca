// Stand-in for Fabric API's ScreenKeyboardEvents (Fabric API is not rebuilt here).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** The afterKeyPress event belongs to one screen: the keys pressed while it is open. */
public final class ScreenKeyboardEvents {
    private static final Map<Screen, Event<AfterKeyPress>> AFTER_KEY_PRESS = new WeakHashMap<>();

    private ScreenKeyboardEvents() {
    }

    public static Event<AfterKeyPress> afterKeyPress(Screen screen) {
        return AFTER_KEY_PRESS.computeIfAbsent(screen, s -> new Event<>(listeners -> (pressedOn, event) -> {
            for (AfterKeyPress listener : listeners) {
                listener.afterKeyPress(pressedOn, event);
            }
        }));
    }

    @FunctionalInterface
    public interface AfterKeyPress {
        void afterKeyPress(Screen screen, KeyEvent event);
    }
}
