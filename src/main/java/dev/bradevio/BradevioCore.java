package dev.bradevio;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main-environment entry point of the mod.
 *
 * <p>No features are registered here: everything is wired up from
 * {@link dev.bradevio.client.BradevioClient}.
 */
public final class BradevioCore implements ModInitializer {
    /** The mod ID. */
    public static final String MOD_ID = "bradevio";

    /**
     * Shared by every class of the mod; it is named with the display name, not with MOD_ID.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Where Did I Put That?");

    @Override
    public void onInitialize() {
        LOGGER.info("Where Did I Put That? is loading.");
    }
}
