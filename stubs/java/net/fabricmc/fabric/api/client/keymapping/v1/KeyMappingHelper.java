// Stand-in for Fabric API's KeyMappingHelper (Fabric API is not rebuilt here).
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    /** Every registered mapping; the host presses them by key. */
    public static List<KeyMapping> mappings() {
        return Collections.unmodifiableList(MAPPINGS);
    }
}
