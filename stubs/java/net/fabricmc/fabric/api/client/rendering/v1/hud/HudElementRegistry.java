// Stand-in for Fabric API's HudElementRegistry (Fabric API is not rebuilt here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The host draws every element, in this order, on every frame. */
public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    public static Map<Identifier, HudElement> elements() {
        return Collections.unmodifiableMap(ELEMENTS);
    }
}
