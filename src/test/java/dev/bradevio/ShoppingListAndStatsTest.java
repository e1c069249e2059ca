/*
 * Tests the shopping list and statistics screens, both opened from the browser. In the shopping
 * list, each entry compares the stored plus carried count to a needed count, editable per row and
 * saved to the bank. The statistics screen counts containers, items, tags and zones, or shows a
 * message when no world is joined. Colours are checked through the first drawn text that matches.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.gui.BradevioTheme;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.Tag;

import host.Host;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The shopping list and the statistics, both opened from the browser. */
class ShoppingListAndStatsTest {

    /**
     * Draws one frame and returns the colour of the first text equal to the argument; fails with
     * that text when none is drawn.
     */
    private static int colourOf(String text) {
        return Host.frame().drawn().stream().filter(drawn -> text.equals(drawn.text()))
                .map(GuiGraphicsExtractor.Drawn::color).findFirst().orElseThrow(() -> new AssertionError(text));
    }

    @Test
    void shoppingListCountsStoredAndCarriedItemsAndSavesWhatIsNeeded() {
        Game.joinNewWorld();
        Game.place(new BlockPos(0, 64, 0), Blocks.CHEST, new ItemStack(Items.COBBLESTONE, 40), new ItemStack(Items.DIAMOND));
        Game.capture(new BlockPos(0, 64, 0));
        // Five carried plus forty stored gives the 45 shown as have.
        Game.client().player.getInventory().setItem(4, new ItemStack(Items.COBBLESTONE, 5));
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        for (String item : List.of("Cobblestone", "Diamond")) {
            Host.click(item);
            Host.click("Add to list");
        }
        Game.clickAndTick("Shopping list");
        // A newly added entry needs 64, and 45 of 64 is drawn in the primary text colour.
        assertEquals(BradevioTheme.TEXT_PRIMARY, colourOf("Cobblestone - have 45 / need 64"));

        Host.type("Need", "45");
        // With need lowered to 45, have 45 meets it, so the line turns to the success colour and
        // the bank is saved at once.
        assertEquals(BradevioTheme.SUCCESS, colourOf("Cobblestone - have 45 / need 45"));
        assertTrue(Game.savedBank().contains("\"neededCount\": 45"));
        // "4x" is not a number, so the first entry keeps 45.
        Host.type("Need", "4x");
        // Typed into the second Need box, "-3" leaves the diamond entry at 0 rather than a
        // negative count.
        Host.type("Need", 1, "-3");
        assertEquals(45, Game.bank().shoppingList().get(0).neededCount());
        assertEquals(0, Game.bank().shoppingList().get(1).neededCount());

        // The first Remove button removes the cobblestone entry, leaving only diamond.
        Host.click("Remove");
        assertEquals(List.of("minecraft:diamond"), Game.bank().shoppingList().stream().map(entry -> entry.itemId()).toList());
        assertTrue(Host.frameText().contains("Diamond - have 1 / need 0"));
    }

    @Test
    void statisticsCountTheBankOrSayThereIsNone() {
        Game.joinNewWorld();
        Game.place(new BlockPos(0, 64, 0), Blocks.CHEST, new ItemStack(Items.COBBLESTONE, 40), new ItemStack(Items.DIAMOND));
        Game.place(new BlockPos(2, 64, 0), Blocks.BARREL, new ItemStack(Items.COBBLESTONE, 24));
        Game.capture(new BlockPos(0, 64, 0));
        Game.capture(new BlockPos(2, 64, 0));
        Game.record(new BlockPos(2, 64, 0)).setIntegrityState(IntegrityState.CONFIRMED_GONE);
        Game.bank().knownTags().add(Tag.of("ores"));
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        Game.clickAndTick("Stats");
        // Totals include the barrel marked confirmed gone: 40 + 1 + 24 = 65 items, two item ids,
        // two containers, one of each kind and state.
        assertTrue(Host.frameText().containsAll(List.of("Containers: 2", "Total items: 65", "Unique items: 2", "Tags: 1",
                "Ignore zones: 0", "  chest: 1", "  barrel: 1", "  fresh: 1", "  confirmed_gone: 1")), Host.frameText()::toString);

        // With no world joined there is no bank, so the statistics screen shows a prompt instead
        // of counts.
        Host.leave();
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        Game.clickAndTick("Stats");
        assertTrue(Host.frameText().contains("Join a world to see statistics."));
    }
}
