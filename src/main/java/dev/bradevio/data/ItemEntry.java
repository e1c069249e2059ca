package dev.bradevio.data;

import java.util.List;
import java.util.Map;

/**
 * One stack in a container snapshot. {@code nestedItems} holds the contents of a
 * nested container (shulker box, etc.).
 */
public record ItemEntry(
        String itemId,
        int count,
        int slotIndex,
        String displayName,
        Map<String, String> components,
        List<ItemEntry> nestedItems
) {
    /**
     * The copies make the record immutable. Null maps, null lists, or null elements throw
     * NullPointerException.
     */
    public ItemEntry {
        components = Map.copyOf(components);
        nestedItems = List.copyOf(nestedItems);
    }

    /**
     * For a plain stack with no nested contents.
     */
    public ItemEntry(String itemId, int count, int slotIndex, String displayName, Map<String, String> components) {
        this(itemId, count, slotIndex, displayName, components, List.of());
    }
}
