/*
 * Checks that settings saved by ConfigManager read back after a new init from the same folder, and
 * that both a missing file and malformed JSON give defaults.
 */
package dev.bradevio.client.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path folder;

    /**
     * Points ConfigManager back at the game's config folder so later tests do not read or write
     * this test's temporary one.
     */
    @AfterEach
    void backToTheGamesConfig() {
        ConfigManager.init(Game.modConfigDir());
    }

    @Test
    void savedSettingsReadBackAndAMissingOrBrokenFileGivesDefaults() throws Exception {
        // A folder with no config file gives the defaults, with sorting by count off.
        ConfigManager.init(folder.resolve("new"));
        assertFalse(ConfigManager.config().sortBrowserByCount);
        ConfigManager.config().sortBrowserByCount = true;
        ConfigManager.save();
        ConfigManager.init(folder.resolve("new"));
        assertTrue(ConfigManager.config().sortBrowserByCount);

        Files.writeString(folder.resolve("new/config.json"), "{ broken");
        // The file no longer parses, so init falls back to defaults, with sorting off and waypoint
        // markers on, rather than failing.
        ConfigManager.init(folder.resolve("new"));
        assertFalse(ConfigManager.config().sortBrowserByCount);
        assertTrue(ConfigManager.config().showWaypointMarker);
    }
}
