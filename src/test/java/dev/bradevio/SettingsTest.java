/*
 * Tests the settings screen reached through Mod Menu's config button. Five checkboxes are shown.
 * Changes are held until Done or Escape, which writes config.json and returns to the screen that
 * was open before.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.config.ConfigManager;

import host.Host;

import java.nio.file.Files;

import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Mod Menu's config button opens the settings; Done or Escape saves them and returns. */
class SettingsTest {

    @Test
    void fiveCheckboxesSavedByDoneOrEscapeBackToTheParent() throws Exception {
        Game.joinNewWorld();
        Host.enablePlugin("modmenu");
        // The grave accent key opens the browser, the default key of the first mapping in
        // LoadTest, so the settings screen has a parent to return to.
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        Screen browser = Game.client().screen;
        Host.openModConfig();
        assertEquals(5, Game.client().screen.children().stream().filter(Checkbox.class::isInstance).count());
        Host.click("Sort the browser by count");
        Host.click("Highlight matches in the hotbar");
        // The live config is still unchanged after the click, so checkbox changes are held until
        // the screen is closed.
        assertFalse(ConfigManager.config().sortBrowserByCount);
        Host.click("Done");
        // Done reopens the exact parent instance, not a new browser.
        assertSame(browser, Game.client().screen);
        assertTrue(ConfigManager.config().sortBrowserByCount);
        String saved = Files.readString(Game.modConfigDir().resolve("config.json"));
        // The saved JSON uses a space after each colon; these substring checks depend on that
        // layout.
        assertTrue(saved.contains("\"sortBrowserByCount\": true") && saved.contains("\"highlightMatchesInHotbar\": false"), saved);

        Host.openModConfig();
        Host.click("Show waypoint markers");
        // Escape saves as Done does, so the unchecked marker setting reaches the file.
        Host.escape();
        assertSame(browser, Game.client().screen);
        assertTrue(Files.readString(Game.modConfigDir().resolve("config.json")).contains("\"showWaypointMarker\": false"));
    }
}
