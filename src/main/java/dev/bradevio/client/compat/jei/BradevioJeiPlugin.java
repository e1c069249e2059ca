package dev.bradevio.client.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;

/**
 * Captures the {@link IJeiRuntime} whenever JEI becomes available so other screens can read its
 * current ingredient filter text.
 */
@JeiPlugin
public final class BradevioJeiPlugin implements IModPlugin {

    /**
     * Volatile so a value set or cleared by JEI's lifecycle callbacks is visible to any thread
     * that reads it.
     */
    private static volatile IJeiRuntime runtime;

    @Override
    public Identifier getPluginUid() {
        return Identifier.fromNamespaceAndPath("bradevio", "jei_plugin");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
    }

    static String currentSearchText() {
        // Read once into a local so the null check and the call use the same runtime.
        IJeiRuntime current = runtime;
        return current != null ? current.getIngredientFilter().getFilterText() : "";
    }
}
