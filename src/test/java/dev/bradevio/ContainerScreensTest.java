/*
 * Checks what the mod adds to a container's own screen. A "Manage" button appears on tracked
 * containers and leads to the details screen, where the name, tracking mode and tags are edited
 * and saved on close. A quick-search key over a slot opens the browser searching for that item.
 * Each test joins a fresh world and opens the container with Host.rightClick.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.gui.BrowserScreen;
import dev.bradevio.client.gui.ContainerDetailsScreen;
import dev.bradevio.client.input.BradevioKeyMappings;
import dev.bradevio.client.mixin.AbstractContainerScreenAccessor;
import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.Tag;
import dev.bradevio.data.TrackingMode;
import dev.bradevio.region.IgnoreZone;

import host.Host;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** What the mod adds to a container's own screen. */
class ContainerScreensTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void aTrackedContainerGetsAManageButtonAboveItThatOpensItsDetails() {
        Game.joinNewWorld();
        Game.place(POS, Blocks.CHEST, new ItemStack(Items.DIAMOND));
        Host.rightClick(POS);
        Button manage = Game.widget(Button.class, "Manage");
        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) Game.client().screen;
        // The button lines up with the container screen's left edge and sits 20 pixels above its
        // top, but never higher than y 4.
        assertEquals(screen.bradevio$getLeftPos(), manage.getX());
        assertEquals(Math.max(4, screen.bradevio$getTopPos() - 20), manage.getY());
        Game.clickAndTick("Manage");
        assertInstanceOf(ContainerDetailsScreen.class, Game.client().screen);

        // A one-block zone covers the barrel, so its screen gets no widgets from the mod at all.
        Game.bank().ignoreZones().add(new IgnoreZone("z", "minecraft:overworld",
                new BlockPosition(5, 64, 5), new BlockPosition(5, 64, 5)));
        Game.place(new BlockPos(5, 64, 5), Blocks.BARREL);
        Host.rightClick(new BlockPos(5, 64, 5));
        assertTrue(Game.client().screen.children().isEmpty());
    }

    @Test
    void detailsRenameCycleTheModeEditTagsAndSaveOnClose() {
        Game.joinNewWorld();
        Game.place(POS, Blocks.CHEST, new ItemStack(Items.DIAMOND));
        Host.rightClick(POS);
        Game.clickAndTick("Manage");
        // The name is trimmed when saved, so "  Ores " becomes "Ores".
        Host.type("Name", "  Ores ");
        // Each label shows the current mode, and a click moves to the next one: Automatic, Manual,
        // Ignored and back. Four clicks from Automatic end on Manual.
        for (String mode : List.of("Automatic", "Manual", "Ignored", "Automatic")) {
            Host.click("Tracking: " + mode);
        }
        Game.widget(Button.class, "Tracking: Manual");
        // The tag is trimmed to "gems", and the blank tag added next is ignored.
        Host.type("New tag", "  gems ");
        Host.click("Add");
        Host.type("New tag", "   ");
        Host.click("Add");
        Host.type("New tag", "junk");
        Host.click("Add");
        // Removing "junk" takes it off the record, but it stays in the bank's known tags.
        Host.click("junk x");
        Host.click("Done");

        // Done closes to no screen instead of going back to the chest, and the bank is saved.
        assertNull(Game.client().screen);
        ContainerRecord record = Game.record(POS);
        assertEquals("Ores", record.customName());
        assertEquals(TrackingMode.MANUAL, record.trackingMode());
        assertEquals(List.of(Tag.of("gems")), List.copyOf(record.tags()));
        assertEquals(List.of(Tag.of("gems"), Tag.of("junk")), List.copyOf(Game.bank().knownTags()));
        assertTrue(Game.savedBank().contains("\"customName\": \"Ores\""));
        assertTrue(Game.savedBank().contains("\"MANUAL\""));

        Host.rightClick(POS);
        Game.clickAndTick("Manage");
        assertEquals("Ores", Game.widget(EditBox.class, "Name").getValue());
        // A blank name clears the custom name to null, and closing with Escape saves just as Done
        // does.
        Host.type("Name", "   ");
        Host.escape();
        assertNull(record.customName());
        assertFalse(Game.savedBank().contains("Ores"));
    }

    @Test
    void quickSearchOverAFilledSlotOpensTheBrowserWithThatItemsId() {
        Game.joinNewWorld();
        Game.place(POS, Blocks.CHEST, ItemStack.EMPTY, new ItemStack(Items.DIAMOND, 3));
        Host.rightClick(POS);
        // Slot 0 is empty, so the key does nothing and the chest screen stays open.
        Host.hoverSlot(0);
        Game.press(GLFW.GLFW_KEY_Y);
        assertInstanceOf(ContainerScreen.class, Game.client().screen);
        // The key press must already have been consumed even though nothing happened, so it cannot
        // fire again later.
        assertFalse(BradevioKeyMappings.QUICK_SEARCH.consumeClick());
        Host.hoverSlot(1);
        Game.press(GLFW.GLFW_KEY_Y);
        assertInstanceOf(BrowserScreen.class, Game.client().screen);
        // The search field gets the item's id, not its display name.
        assertEquals("minecraft:diamond", Game.widget(EditBox.class, "Search").getValue());
    }
}
