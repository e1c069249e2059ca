package dev.bradevio.client.render;

import dev.bradevio.data.ContainerRecord;

import java.util.List;

/**
 * Shared, thread-safe state for the currently active waypoint target set.
 * {@link dev.bradevio.client.render.SearchBarHudElement} writes this each time the
 * JEI/REI search query changes; {@link dev.bradevio.client.render.WaypointHudElement}
 * reads it every frame to project markers onto the HUD.
 */
public final class WaypointTracker {

    private static volatile String activeQuery = "";
    private static volatile List<ContainerRecord> activeTargets = List.of();

    private WaypointTracker() {
    }

    /**
     * The two volatile writes are not atomic together, so a reader may briefly see the new query
     * with the old targets. The list is stored as given.
     */
    public static void setTargets(String query, List<ContainerRecord> targets) {
        activeQuery = query;
        activeTargets = targets;
    }

    public static void clear() {
        activeQuery = "";
        activeTargets = List.of();
    }

    public static String query() {
        return activeQuery;
    }

    public static List<ContainerRecord> targets() {
        return activeTargets;
    }
}
