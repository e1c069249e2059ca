/*
 * Checks the browser screen over the active bank. fillBankAndOpenBrowser captures a chest and a
 * tagged barrel, then opens the browser with the grave-accent key, and rows reads the item list
 * widget back as "name xCount" strings. Tests then type into fields and click widgets by their
 * text, and check the rows, the drawn text, the waypoint tracker and the saved bank file.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.gui.BrowserScreen;
import dev.bradevio.client.gui.widget.SearchableItemListWidget;
import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.Tag;

import host.Host;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The browser over the active bank. */
class BrowserTest {
    private static final BlockPos CHEST = new BlockPos(0, 64, 0);
    private static final BlockPos BARREL = new BlockPos(2, 64, 0);

    /** A chest with cobblestone and a shulker box of diamonds, a barrel tagged "ores" with cobblestone and iron. */
    private static void fillBankAndOpenBrowser() {
        Game.joinNewWorld();
        // The diamonds exist only inside the shulker box, so they show up in the list only if
        // shulker contents are counted.
        Game.place(CHEST, Blocks.CHEST, new ItemStack(Items.COBBLESTONE, 40), Game.shulker(new ItemStack(Items.DIAMOND, 5)));
        Game.place(BARREL, Blocks.BARREL, new ItemStack(Items.COBBLESTONE, 10), new ItemStack(Items.IRON_INGOT, 30));
        Game.capture(CHEST);
        Game.capture(BARREL);
        // The tag goes both on the barrel's record and into the bank's known tags, which is what
        // puts an "ores" filter button on the screen.
        Game.record(BARREL).tags().add(Tag.of("ores"));
        Game.bank().knownTags().add(Tag.of("ores"));
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        assertInstanceOf(BrowserScreen.class, Game.client().screen);
    }

    /** The rows of the item list, as "name xCount". */
    private static List<String> rows() {
        SearchableItemListWidget list = (SearchableItemListWidget) Game.client().screen.children().stream()
                .filter(SearchableItemListWidget.class::isInstance).findFirst().orElseThrow();
        return list.children().stream().map(row -> row.item().displayName() + " x" + row.item().totalCount()).toList();
    }

    @Test
    void searchSortTagFilterLocationsWaypointAndShoppingList() {
        fillBankAndOpenBrowser();
        // Cobblestone adds up across containers: 40 + 10 = 50. The rows start sorted by name.
        assertEquals(List.of("Cobblestone x50", "Diamond x5", "Iron Ingot x30", "Shulker Box x1"), rows());
        // Search ignores case and matches part of the display name, even one with a space in it.
        Host.type("Search", "DIAM");
        assertEquals(List.of("Diamond x5"), rows());
        Host.type("Search", "iron ing");
        assertEquals(List.of("Iron Ingot x30"), rows());
        Host.type("Search", "");
        // The sort button's label shows the current sort, so clicking "Sort: Name" switches to
        // count order (50, 30, 5, 1), and "Sort: Count" below switches back.
        Host.click("Sort: Name");
        assertEquals(List.of("Cobblestone x50", "Iron Ingot x30", "Diamond x5", "Shulker Box x1"), rows());
        Host.click("Sort: Count");
        Host.click("ores");
        // With the tag filter on, only the barrel counts, so cobblestone drops to 10. The filter
        // button's label gains a check mark, and clicking "✓ ores" turns the filter off.
        assertEquals(List.of("Cobblestone x10", "Iron Ingot x30"), rows());
        Host.click("✓ ores");

        Host.click("Diamond");
        // A location found inside a shulker box is marked with "[in Shulker Box]".
        assertTrue(Host.frameText().contains("CHEST @ 0, 64, 0 (overworld) [in Shulker Box]"));
        assertTrue(Host.frameText().contains("Waypoint on (click again to turn off)"));
        assertEquals("minecraft:diamond", WaypointTracker.query());
        assertEquals(List.of(Game.record(CHEST)), WaypointTracker.targets());
        // Clicking the same item again turns the waypoint off and clears the query.
        Host.click("Diamond");
        assertEquals("", WaypointTracker.query());

        Host.click("Add to list");
        // A second add must not make a second entry; the one entry needs 64, and the bank file is
        // saved at once.
        Host.click("Add to list");
        assertEquals(1, Game.bank().shoppingList().size());
        assertEquals(64, Game.bank().shoppingList().get(0).neededCount());
        assertTrue(Game.savedBank().contains("\"neededCount\": 64"));
    }

    @Test
    void locationsShowTheCustomNameAndIntegrityAndTheConfigSetsTheDefaultSort() {
        fillBankAndOpenBrowser();
        ContainerRecord barrel = Game.record(BARREL);
        // A custom name replaces the kind in the location line, and each integrity state adds its
        // own marker.
        barrel.setCustomName("Ores");
        barrel.setIntegrityState(IntegrityState.SUSPECTED_STALE);
        Game.record(CHEST).setIntegrityState(IntegrityState.CONFIRMED_GONE);
        Host.click("Cobblestone");
        List<String> text = Host.frameText();
        assertTrue(text.contains("CHEST @ 0, 64, 0 (overworld) [GONE]"), text::toString);
        assertTrue(text.contains("Ores @ 2, 64, 0 (overworld) [may be stale]"), text::toString);

        // The config is one live instance, so the change takes effect the next time the browser
        // opens, without saving.
        ConfigManager.config().sortBrowserByCount = true;
        Game.client().setScreenAndShow(null);
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        // Game.widget throws if no such button exists, so this line checks that the browser opened
        // sorted by count.
        Game.widget(Button.class, "Sort: Count");
        assertEquals(List.of("Cobblestone x50", "Iron Ingot x30", "Diamond x5", "Shulker Box x1"), rows());
    }
}
