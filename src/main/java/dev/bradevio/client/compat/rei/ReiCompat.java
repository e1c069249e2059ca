package dev.bradevio.client.compat.rei;

import java.util.Optional;

import me.shedaniel.rei.api.client.REIRuntime;
import me.shedaniel.rei.api.client.gui.widgets.TextField;

import net.fabricmc.loader.api.FabricLoader;

public final class ReiCompat {

    private ReiCompat() {
    }

    public static boolean isAvailable() {
        // REI registers under the mod id "roughlyenoughitems", not "rei".
        return FabricLoader.getInstance().isModLoaded("roughlyenoughitems");
    }

    /**
     * @return REI's current search-field text, or empty if REI is absent or has no search field.
     */
    public static Optional<String> currentSearchText() {
        if (!isAvailable()) {
            return Optional.empty();
        }
        return Holder.currentSearchText();
    }

    /*
     * Holds every reference to REI's API so it is only ever class-loaded behind the
     * isAvailable() check above.
     */
    private static final class Holder {
        static Optional<String> currentSearchText() {
            // REI may have no search field; that is treated like empty text, which yields an empty
            // Optional just as when REI is absent.
            TextField field = REIRuntime.getInstance().getSearchTextField();
            String text = field != null ? field.getText() : "";
            return text.isEmpty() ? Optional.empty() : Optional.of(text);
        }
    }
}
