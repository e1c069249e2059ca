package dev.bradevio.data;

/**
 * How much to trust the saved snapshot for a container.
 */
public enum IntegrityState {
    /**
     * A new ContainerRecord starts FRESH.
     */
    FRESH,
    UNVERIFIED,
    SUSPECTED_STALE,
    CONFIRMED_GONE
}
