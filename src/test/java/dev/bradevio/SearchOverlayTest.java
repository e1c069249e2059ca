/*
 * Tests that a JEI or REI search text drives three things: the waypoint targets, the projected
 * item markers with an ender chest badge, and highlight frames around matching hotbar and
 * open-container slots. Each helper draws one fresh frame through Host.frame, so a changed search
 * or config setting shows up on the next helper call. Targets are refreshed while a frame is
 * drawn, so several steps draw an extra frame before asserting.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.mixin.AbstractContainerScreenAccessor;
import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.data.IntegrityState;

import host.Host;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A JEI or REI search drives waypoint targets, markers and slot highlights. */
class SearchOverlayTest {
    /**
     * Fill colour of a highlight frame; highlights() tells highlight fills apart from every other
     * fill only by this exact value.
     */
    private static final int HIGHLIGHT = 0x3CFFDD33;

    /** The top-left corners of the highlight fills in one frame. */
    private static List<String> highlights() {
        // Each call draws a new frame, so the result reflects the search text and config at the
        // time of the call.
        return Host.frame().drawn().stream().filter(drawn -> drawn.kind().equals("fill") && drawn.color() == HIGHLIGHT)
                .map(drawn -> drawn.x() + "," + drawn.y()).toList();
    }

    /** Where the marker items of one frame are drawn, and whether the ender chest badge is. */
    private static List<String> markers() {
        List<Drawn> drawn = Host.frame().drawn();
        // Copied into a mutable list so the badge entry can be added after the item markers.
        List<String> found = new java.util.ArrayList<>(drawn.stream().filter(d -> d.kind().equals("item"))
                .map(d -> d.text() + "@" + d.x() + "," + d.y()).toList());
        drawn.stream().filter(d -> "In your Ender Chest".equals(d.text())).forEach(d -> found.add("badge"));
        return found;
    }

    private static BlockPos captured(BlockPos pos, ItemStack... stacks) {
        Game.place(pos, Blocks.CHEST, stacks);
        Game.capture(pos);
        return pos;
    }

    @Test
    void jeiOrReiSearchTargetsTheContainersHoldingMatchesAndHighlightsTheHotbar() {
        Game.joinNewWorld();
        Host.enablePlugin("jei");
        Host.enablePlugin("roughlyenoughitems");
        BlockPos loose = captured(new BlockPos(0, 64, 0), new ItemStack(Items.DIAMOND, 3));
        BlockPos nested = captured(new BlockPos(2, 64, 0), Game.shulker(new ItemStack(Items.DIAMOND)));
        BlockPos cobble = captured(new BlockPos(4, 64, 0), new ItemStack(Items.COBBLESTONE));
        // Hotbar slot 2 holds a diamond, so a diamond search highlights exactly one hotbar
        // position.
        Game.client().player.getInventory().setItem(2, new ItemStack(Items.DIAMOND));

        Host.setJeiSearch("diamond");
        assertEquals(List.of("162,218"), highlights());
        // The chest holding a diamond only inside a shulker box is still a target, and the
        // cobblestone chest is not.
        assertEquals(List.of(Game.record(loose), Game.record(nested)), WaypointTracker.targets());
        Host.setJeiSearch("");
        // With the search cleared, a frame must be drawn before the targets empty.
        Host.frame();
        assertTrue(WaypointTracker.targets().isEmpty());
        Host.setReiSearch("cobble");
        // No carried item matches "cobble", so no hotbar slot is highlighted even though a stored
        // container matches.
        assertEquals(List.of(), highlights());
        assertEquals(List.of(Game.record(cobble)), WaypointTracker.targets());

        Host.setReiSearch("diamond");
        // Turning off hotbar highlighting removes the frame on the next draw, even while the
        // search still matches.
        ConfigManager.config().highlightMatchesInHotbar = false;
        assertEquals(List.of(), highlights());
    }

    @Test
    void markersSitAtTheProjectedTargetInThisDimensionAndTheBadgeMarksTheEnderChest() {
        Game.joinNewWorld();
        Host.enablePlugin("jei");
        BlockPos single = captured(new BlockPos(0, 64, 10), new ItemStack(Items.DIAMOND));
        // A double chest at x 19 and 20; its marker sits between the two.
        Host.placeDoubleChest(new BlockPos(20, 64, 10), Direction.SOUTH);
        ((Container) Game.client().level.getBlockEntity(new BlockPos(20, 64, 10))).setItem(0, new ItemStack(Items.DIAMOND));
        Game.capture(new BlockPos(20, 64, 10));
        Host.setJeiSearch("diamond");
        // The search bar element draws after the waypoint element, so targets show from the next frame on.
        Host.frame();

        // Yaw 0 faces toward positive z, so the chest at z 10 is straight ahead from x 0.5, and
        // its marker is drawn at the same point as the double chest's marker seen from x 20.
        Host.look(new Vec3(0.5, 64.5, 0.5), 0, 0);
        assertEquals(List.of("minecraft:diamond@206,112"), markers());
        Host.look(new Vec3(20, 64.5, 0.5), 0, 0);
        assertEquals(List.of("minecraft:diamond@206,112"), markers());
        // Yaw 180 turns the camera away from the chests, so nothing projects onto the screen.
        Host.look(new Vec3(20, 64.5, 0.5), 180, 0);
        assertEquals(List.of(), markers());

        Host.look(new Vec3(0.5, 64.5, 0.5), 0, 0);
        // A record confirmed gone gets no marker, even while it matches the search.
        Game.record(single).setIntegrityState(IntegrityState.CONFIRMED_GONE);
        assertEquals(List.of(), markers());
        Game.record(single).setIntegrityState(IntegrityState.FRESH);
        // In another dimension the overworld targets draw nothing.
        Host.travel("minecraft:the_nether");
        assertEquals(List.of(), markers());

        Host.place(new BlockPos(0, 64, 0), Blocks.ENDER_CHEST);
        Game.client().player.getEnderChestInventory().setItem(0, new ItemStack(Items.DIAMOND));
        Game.capture(new BlockPos(0, 64, 0));
        Host.setJeiSearch("");
        Host.frame();
        // Clearing and resetting the search, with a frame after each, rebuilds the targets so the
        // new ender chest record is included.
        Host.setJeiSearch("diamond");
        Host.frame();
        // The ender chest match shows only the badge, with no item marker.
        assertEquals(List.of("badge"), markers());
        ConfigManager.config().showEnderChestBadge = false;
        assertEquals(List.of(), markers());
        ConfigManager.config().showEnderChestBadge = true;
        ConfigManager.config().showWaypointMarker = false;
        // The badge does not depend on the marker setting; turning off markers leaves it drawn.
        assertEquals(List.of("badge"), markers());
    }

    @Test
    void openContainerSlotsWhoseStackOrShulkerContentsMatchGetAFrame() {
        Game.joinNewWorld();
        Host.enablePlugin("jei");
        // Slots 0 to 3 hold cobblestone, nothing, a diamond and a shulker box with a diamond, so
        // slots 2 and 3 should get frames.
        BlockPos pos = captured(new BlockPos(0, 64, 0), new ItemStack(Items.COBBLESTONE), ItemStack.EMPTY,
                new ItemStack(Items.DIAMOND), Game.shulker(new ItemStack(Items.DIAMOND)));
        Host.setJeiSearch("diamond");
        Host.frame();
        Host.rightClick(pos);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Game.client().screen;
        int left = ((AbstractContainerScreenAccessor) screen).bradevio$getLeftPos();
        int top = ((AbstractContainerScreenAccessor) screen).bradevio$getTopPos();
        // Each frame's corner is 3 pixels up and left of the slot's position on screen, for
        // example (left + slot.x - 3, top + slot.y - 3).
        List<String> expected = screen.getMenu().slots.subList(2, 4).stream()
                .map((Slot slot) -> (left + slot.x - 3) + "," + (top + slot.y - 3)).toList();
        assertEquals(expected, highlights());
        ConfigManager.config().highlightMatchesInOpenScreens = false;
        assertFalse(highlights().contains(expected.get(0)));
    }
}
