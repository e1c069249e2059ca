package dev.bradevio.client.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/**
 * Registers BRADEVIO's own, rebindable key bindings under a BRADEVIO category.
 */
public final class BradevioKeyMappings {

    /**
     * Static fields initialise in textual order, so the category must be declared before the
     * mappings that reference it.
     */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("bradevio", "keys"));

    /**
     * Defaults are the grave-accent key and Y; players can rebind both under the BRADEVIO category.
     */
    public static final KeyMapping OPEN_BROWSER = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.bradevio.open_browser", InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_GRAVE_ACCENT, CATEGORY));

    public static final KeyMapping QUICK_SEARCH = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.bradevio.quick_search", InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_Y, CATEGORY));

    private BradevioKeyMappings() {}

    public static void init() {
        // No-op touch to force class initialization (and thus registration).
    }
}
