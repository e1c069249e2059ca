package dev.bradevio.client.search;

import dev.bradevio.data.ContainerRecord;

import java.util.List;

/**
 * A unique item-id summed across all containers in a bank, for the search/aggregated-item view.
 */
public record AggregatedItem(
        String itemId,
        String displayName,
        int totalCount,
        List<ContainerRecord> locations
) {
}
