/*
 * Resets the game, then checks the boot log, the key mappings and the HUD elements. The main "is
 * loading." message must come before the client "is ready." message, matching the order in which
 * Host.boot runs entrypoints. There must be exactly two key mappings, with default keys grave
 * accent and Y, under the bradevio:keys category, and two HUD elements.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The loader calls "main" then "client"; the mod registers its keys and HUD elements. */
class LoadTest {

    @Test
    void bootRegistersTwoKeyMappingsUnderTheModCategoryAndTwoHudElements() {
        Game.reset();
        assertTrue(Game.BOOT_LOG.contains("Where Did I Put That? is loading."), Game.BOOT_LOG);
        // Comparing indexOf positions checks order as well as presence: the main entrypoint must
        // log before the client one.
        assertTrue(Game.BOOT_LOG.indexOf("is loading.") < Game.BOOT_LOG.indexOf("Where Did I Put That? client is ready."));
        List<KeyMapping> mappings = KeyMappingHelper.mappings();
        // A list comparison, so both the count and the registration order of the mappings are
        // fixed.
        assertEquals(List.of("key.bradevio.open_browser", "key.bradevio.quick_search"),
                mappings.stream().map(KeyMapping::getName).toList());
        assertEquals(List.of(GLFW.GLFW_KEY_GRAVE_ACCENT, GLFW.GLFW_KEY_Y),
                mappings.stream().map(KeyMapping::getDefaultKey).toList());
        Identifier category = Identifier.fromNamespaceAndPath("bradevio", "keys");
        mappings.forEach(mapping -> assertEquals(category, mapping.getCategory().id()));
        // The list also pins the registration order, which Host.frame follows when drawing: the
        // waypoint element draws before the search bar element.
        assertEquals(List.of("bradevio:waypoint", "bradevio:search_bar_bridge"),
                HudElementRegistry.elements().keySet().stream().map(Identifier::toString).toList());
    }
}
