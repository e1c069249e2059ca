package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.gui.BrowserScreen;
import dev.bradevio.client.gui.MemoryBankManagerScreen;
import dev.bradevio.data.BlockPosition;
import dev.bradevio.persistence.schema.ManifestFile;
import dev.bradevio.region.IgnoreZone;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The bank manager and its ignore zones. */
class BankManagerTest {
    /**
     * Sits inside the first two zones the second test adds around the player's block (10, 64, -4):
     * the radius-4 box spans x 6 to 14 and z -8 to 0, so 12, 64, -2 is inside.
     */
    private static final BlockPos CHEST = new BlockPos(12, 64, -2);

    /**
     * The test uses indices into this list as row indices for Host.click, so it expects the
     * manager to list banks in the repository's order. The repository lives in the game folder
     * shared by the whole test run, so other tests' banks may appear too.
     */
    private static List<String> bankIds() throws IOException {
        return ActiveBankManager.instance().repository().listBanks().stream().map(summary -> summary.bankId).toList();
    }

    /**
     * Game.clickAndTick is needed because the new screen only opens on the next tick.
     */
    private static void openBankManager() {
        Game.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        Game.clickAndTick("Manage banks");
        assertInstanceOf(MemoryBankManagerScreen.class, Game.client().screen);
    }

    @Test
    void banksAreListedRenamedDeletedExportedAndImported() throws IOException {
        Game.joinNewWorld();
        String otherId = Game.bank().id().value();
        String otherName = Game.bank().displayName();
        // Saving both banks makes listBanks return both before the manager opens.
        ActiveBankManager.instance().save();
        Game.joinNewWorld();
        String activeId = Game.bank().id().value();
        ActiveBankManager.instance().save();
        openBankManager();
        List<String> text = Host.frameText();
        assertTrue(text.contains(Game.bank().displayName() + " *"));
        assertTrue(text.contains(otherName));
        // Rows outnumber "Delete" buttons by one, because the active bank's row has none; counting
        // from bankIds keeps this true however many banks earlier tests left.
        assertEquals(bankIds().size() - 1, Game.client().screen.children().stream()
                .filter(child -> child instanceof Button button && button.getMessage().getString().equals("Delete")).count());

        Host.click("Rename", bankIds().indexOf(activeId));
        Host.type("Bank name", "Base");
        Host.click("Done");
        // A blank name must not replace the current one, so the name is still "Base" after this
        // second Done.
        Host.click("Rename", bankIds().indexOf(activeId));
        Host.type("Bank name", "  ");
        Host.click("Done");
        assertEquals("Base", Game.bank().displayName());
        assertTrue(Host.frameText().contains("Base *"));

        int otherRow = bankIds().indexOf(otherId);
        // "Delete" buttons skip the active row, so the button index drops by one when the active
        // row comes first; for example, with the active bank at row 0 and the other at row 2, this
        // clicks Delete button 1.
        Host.click("Delete", otherRow - (bankIds().indexOf(activeId) < otherRow ? 1 : 0));
        // The first click only turns the button into "Sure?"; this second click deletes.
        Host.click("Sure?");
        assertFalse(bankIds().contains(otherId));
        assertFalse(Files.exists(Game.modConfigDir().resolve("banks").resolve(otherId + ".json")));

        Host.click("Export", bankIds().indexOf(activeId));
        String exported = Host.frameText().stream().filter(line -> line.startsWith("Exported to ")).findFirst().orElseThrow()
                .substring("Exported to ".length());
        assertTrue(exported.matches(activeId + "_\\d+\\.json"), exported);
        assertTrue(Files.exists(Game.modConfigDir().resolve("exports").resolve(exported)));

        Host.click("Import");
        assertEquals(exported, Host.frameText().stream().filter(line -> line.endsWith(".json")).findFirst().orElseThrow());
        // The copy must get a new id and the " (Imported)" suffix, so it sits beside the active
        // bank and does not overwrite it.
        Host.click("Import", 0);
        ManifestFile.BankSummary imported = ActiveBankManager.instance().repository().listBanks().stream()
                .filter(summary -> summary.displayName.equals("Base (Imported)")).findFirst().orElseThrow();
        assertFalse(imported.bankId.equals(activeId));

        // Done returns to the browser, the screen the manager was opened from.
        Game.clickAndTick("Done");
        assertInstanceOf(BrowserScreen.class, Game.client().screen);
    }

    @Test
    void ignoreZonesAreCubesAroundThePlayerThatStopCapture() {
        Game.joinNewWorld();
        // The player's block is the floor of each coordinate: 10, 64, -4.
        Game.client().player.setPos(new Vec3(10.7, 64.0, -3.2));
        Game.place(CHEST, Blocks.CHEST, new ItemStack(Items.DIAMOND));
        openBankManager();
        Game.clickAndTick("Ignore Zones");
        Host.type("Radius", "4");
        Host.click("Add zone around me");
        // The test expects a non-number to give a 16-block radius, so this zone spans 10 - 16 = -6
        // to 10 + 16 = 26 on x. A radius of 0 gives a radius of 1, so the third zone spans 9 to 11
        // on x.
        Host.type("Radius", "abc");
        Host.click("Add zone around me");
        Host.type("Radius", "0");
        Host.click("Add zone around me");
        // Zone ids are generated, so each expected zone takes its id from the bank, and only the
        // dimension and corners are really compared.
        assertEquals(List.of(
                new IgnoreZone(Game.bank().ignoreZones().get(0).id(), "minecraft:overworld",
                        new BlockPosition(6, 60, -8), new BlockPosition(14, 68, 0)),
                new IgnoreZone(Game.bank().ignoreZones().get(1).id(), "minecraft:overworld",
                        new BlockPosition(-6, 48, -20), new BlockPosition(26, 80, 12)),
                new IgnoreZone(Game.bank().ignoreZones().get(2).id(), "minecraft:overworld",
                        new BlockPosition(9, 63, -5), new BlockPosition(11, 65, -3))), Game.bank().ignoreZones());
        // The label shows the dimension without its namespace and the player's block position.
        assertTrue(Host.frameText().contains("overworld around 10, 64, -4"));
        // Adding a zone must save the bank at once; "minX": -6 comes from the radius-16 zone.
        assertTrue(Game.savedBank().contains("\"minX\": -6"));

        Host.escape();
        Game.capture(CHEST);
        // The chest lies inside the zones, so capture makes no record.
        assertNull(Game.record(CHEST));
        openBankManager();
        Game.clickAndTick("Ignore Zones");
        // One click for each of the three zones added above.
        for (int i = 0; i < 3; i++) {
            Host.click("Remove");
        }
        assertTrue(Game.bank().ignoreZones().isEmpty());
        assertFalse(Game.savedBank().contains("minX"));
        // Done on the zone screen goes back to the bank manager, not to the browser.
        Game.clickAndTick("Done");
        assertInstanceOf(MemoryBankManagerScreen.class, Game.client().screen);
        Host.escape();
        Game.capture(CHEST);
        // With every zone gone, the same chest is captured again.
        assertNotNull(Game.record(CHEST));
    }
}
