package dev.bradevio.client.compat.jei;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public final class JeiCompat {

    private JeiCompat() {
    }

    public static boolean isAvailable() {
        return FabricLoader.getInstance().isModLoaded("jei");
    }

    /**
     * @return JEI's current filter text, or empty if JEI is absent or its runtime isn't ready.
     */
    public static Optional<String> currentSearchText() {
        if (!isAvailable()) {
            return Optional.empty();
        }
        return Holder.currentSearchText();
    }

    /**
     * Keeps BradevioJeiPlugin, and with it JEI's API types, from loading until isAvailable() has
     * returned true. Empty filter text maps to an empty Optional, the same as JEI absent.
     */
    private static final class Holder {
        static Optional<String> currentSearchText() {
            String text = BradevioJeiPlugin.currentSearchText();
            return text.isEmpty() ? Optional.empty() : Optional.of(text);
        }
    }
}
