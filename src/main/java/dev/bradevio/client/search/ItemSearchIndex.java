package dev.bradevio.client.search;

import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Computes aggregated-by-item search results over a bank.
 * Descends into nested storage (shulker boxes) so items inside them are found and aggregated too.
 */
public final class ItemSearchIndex {

    private ItemSearchIndex() {
    }

    /**
     * Overload with an empty tag filter, so every container in the bank is searched.
     */
    public static List<AggregatedItem> search(MemoryBank bank, String query) {
        return search(bank, query, Set.of());
    }

    /**
     * Searches one bank with an optional tag filter. An empty filter means no filtering --
     * aggregate across every container regardless of tags.
     */
    public static List<AggregatedItem> search(MemoryBank bank, String query, Set<Tag> tagFilter) {
        if (bank == null) {
            return List.of();
        }
        // The query must not be null. It is trimmed and lowercased once here, so a blank query
        // such as "  " matches every entry.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        // Insertion order is kept, so results come out in the order each item id was first
        // matched.
        Map<String, List<ItemEntry>> entriesByItemId = new LinkedHashMap<>();
        // Only record a container as a location once it actually contributed a matching entry.
        Map<String, List<ContainerRecord>> locationsByItemId = new LinkedHashMap<>();

        for (ContainerRecord record : bank.allContainers()) {
            // A container passes if it shares at least one tag with the filter.
            if (!tagFilter.isEmpty() && Collections.disjoint(record.tags(), tagFilter)) {
                continue;
            }
            for (ItemEntry entry : record.items()) {
                addIfMatches(entry, needle, record, entriesByItemId, locationsByItemId);
                // Only one level of nesting is searched, and a nested match is credited to the
                // outer container.
                for (ItemEntry nested : entry.nestedItems()) {
                    addIfMatches(nested, needle, record, entriesByItemId, locationsByItemId);
                }
            }
        }

        List<AggregatedItem> result = new ArrayList<>();
        for (Map.Entry<String, List<ItemEntry>> group : entriesByItemId.entrySet()) {
            // Counts are summed across all containers, so 64 in one chest plus 12 inside a shulker
            // gives 76.
            int total = group.getValue().stream().mapToInt(ItemEntry::count).sum();
            // The display name comes from the first matched entry. The list is never empty because
            // it is only created when an entry is added.
            String displayName = group.getValue().get(0).displayName();
            result.add(new AggregatedItem(group.getKey(), displayName, total, locationsByItemId.get(group.getKey())));
        }
        return result;
    }

    private static void addIfMatches(ItemEntry entry, String needleLowercase, ContainerRecord record,
                                     Map<String, List<ItemEntry>> entriesByItemId,
                                     Map<String, List<ContainerRecord>> locationsByItemId) {
        if (!matches(entry, needleLowercase)) {
            return;
        }
        entriesByItemId.computeIfAbsent(entry.itemId(), id -> new ArrayList<>()).add(entry);
        List<ContainerRecord> locations = locationsByItemId.computeIfAbsent(entry.itemId(), id -> new ArrayList<>());
        // Each container is listed once, even when several of its stacks match. ContainerRecord
        // has no equals override, so this compares by identity.
        if (!locations.contains(record)) {
            locations.add(record);
        }
    }

    /** Matches against the item id and its display name -- never NBT. */
    public static boolean matches(ItemEntry entry, String needleLowercase) {
        // An empty needle matches every entry.
        if (needleLowercase.isEmpty()) {
            return true;
        }
        return entry.itemId().toLowerCase(Locale.ROOT).contains(needleLowercase)
                || entry.displayName().toLowerCase(Locale.ROOT).contains(needleLowercase);
    }
}
