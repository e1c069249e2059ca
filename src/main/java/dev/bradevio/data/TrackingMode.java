package dev.bradevio.data;

/**
 * A new ContainerRecord defaults to AUTOMATIC.
 */
public enum TrackingMode {
    /** Tracked automatically. */
    AUTOMATIC,
    /** Tracked manually. */
    MANUAL,
    /** Ignored. */
    IGNORED
}
