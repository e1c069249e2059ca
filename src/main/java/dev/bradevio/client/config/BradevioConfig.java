package dev.bradevio.client.config;

/**
 * User-tunable settings not tied to a specific bank.
 */
public final class BradevioConfig {

    /** Draw the waypoint marker for containers targeted by the waypoint tracker. */
    public boolean showWaypointMarker = true;

    /** Render a small badge over Ender Chest records. */
    public boolean showEnderChestBadge = true;

    /** Highlight hotbar slots whose item is part of the current search result. */
    public boolean highlightMatchesInHotbar = true;

    /**
     * Highlight matching slots in open container/storage screens, not just the hotbar.
     * Independent of {@link #highlightMatchesInHotbar}.
     */
    public boolean highlightMatchesInOpenScreens = true;

    /** Sort the bank browser list by total count (descending) instead of alphabetically. */
    public boolean sortBrowserByCount = false;
}
