package dev.bradevio.client.gui;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;

/**
 * Defers opening a requested screen (e.g. from a widget click) until the end of the client tick.
 */
public final class DeferredScreenOpen {

    /**
     * Holds at most one request; a later request in the same tick replaces an earlier one.
     */
    private static Supplier<Screen> pending;

    private DeferredScreenOpen() {
    }

    public static void request(Supplier<Screen> screenSupplier) {
        pending = screenSupplier;
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pending == null) {
                return;
            }
            Supplier<Screen> supplier = pending;
            // Cleared before the screen is built so each request opens only once; a request made
            // while building the screen waits for the next tick.
            pending = null;
            client.setScreenAndShow(supplier.get());
        });
    }
}
