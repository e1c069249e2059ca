/*
 * Checks how the active bank is chosen, saved and loaded. A singleplayer bank is keyed by a marker
 * file in the world folder and a server bank by a sanitized address. When the manifest cannot be
 * read, the mod starts a fresh bank. Each test reads the files written under the banks folder of
 * the mod's config directory after leaving.
 */
package dev.bradevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.data.Tag;

import host.Host;

import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** One bank per world or server, saved on leaving and loaded on joining again. */
class BankTest {
    private static final Path BANKS = Game.modConfigDir().resolve("banks");

    @Test
    void singleplayerBankIsSavedOnLeaveAndLoadedAgainUnderTheWorldMarkerEvenAfterARename() throws Exception {
        Path world = Game.joinNewWorld();
        // The id is "sp_" followed by the marker file's text, so it does not depend on the world's
        // name.
        String bankId = "sp_" + Files.readString(world.resolve("bradevio_bank_id.txt"));
        assertEquals(bankId, Game.bank().id().value());
        Game.bank().knownTags().add(Tag.of("ores"));
        // Sets waypoint targets so the test can check that leaving clears them.
        WaypointTracker.setTargets("stone", List.copyOf(Game.bank().allContainers()));

        Host.leave();
        assertTrue(Files.readString(BANKS.resolve(bankId + ".json")).contains("\"ores\""));
        assertTrue(Files.readString(BANKS.resolve("manifest.json")).contains(bankId));
        assertEquals("", WaypointTracker.query());

        // The world is joined again under a new name, and the marker still leads to the same bank
        // and its saved tag.
        Host.joinWorld(world, "Renamed World");
        assertEquals(bankId, Game.bank().id().value());
        assertEquals(List.of(Tag.of("ores")), List.copyOf(Game.bank().knownTags()));
    }

    @Test
    void serverBankIsNamedAfterTheSanitizedAddress() {
        Game.reset();
        Host.joinServer("My Server", "My Server:25565");
        // The address is lower-cased, and its space and colon become underscores.
        assertEquals("mp_my_server_25565", Game.bank().id().value());
        assertEquals("My Server", Game.bank().displayName());
        Host.leave();
        assertTrue(Files.exists(BANKS.resolve("mp_my_server_25565.json")));
    }

    @Test
    void aManifestThatCannotBeReadStartsAFreshBank() throws Exception {
        Path world = Game.joinNewWorld();
        Game.bank().knownTags().add(Tag.of("kept"));
        Host.leave();
        Path manifest = BANKS.resolve("manifest.json");
        Path aside = BANKS.resolve("manifest.aside");
        // The real manifest is moved aside and restored in the finally block, so later tests in
        // the same run see it again.
        Files.move(manifest, aside);
        // A socket file exists, but opening it for reading fails with an I/O error.
        try (ServerSocketChannel socket = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            socket.bind(UnixDomainSocketAddress.of(manifest));
            Host.joinWorld(world, "World");
            // The bank does not come back from disk, so the "kept" tag saved before is missing.
            assertTrue(Game.bank().knownTags().isEmpty());
            Host.leave();
        } finally {
            Files.delete(manifest);
            Files.move(aside, manifest);
        }
    }
}
