/*
 * Tests MemoryBankRepository's save and load round trip, schema version checks, deletion and
 * export listing. Each test saves a bank with a value in every field to a temporary root. It then
 * inspects the files under banks/ or reloads them. One test shows that a second save of the loaded
 * bank produces an identical file.
 */
package dev.bradevio.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerKind;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.MemoryBankId;
import dev.bradevio.data.ShoppingListEntry;
import dev.bradevio.data.Tag;
import dev.bradevio.data.TrackingMode;
import dev.bradevio.region.IgnoreZone;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MemoryBankRepositoryTest {
    @TempDir
    Path root;

    /**
     * Builds a bank with a value in every field; it is called more than once to get equal but
     * separate copies for comparison.
     */
    private static MemoryBank fullBank() {
        MemoryBank bank = new MemoryBank(new MemoryBankId("sp_full"), "Full");
        ContainerRecord chest = bank.getOrCreatePositioned("minecraft:overworld", new BlockPosition(4, 64, 2), ContainerKind.CHEST);
        chest.setMergedPos(new BlockPosition(5, 64, 2));
        chest.setTrackingMode(TrackingMode.MANUAL);
        chest.setCustomName("Ores");
        chest.tags().add(Tag.of("ores"));
        chest.setLastSeenEpochMillis(1_712_000_000_000L);
        chest.setLastSeenSlotCount(90);
        chest.setIntegrityState(IntegrityState.SUSPECTED_STALE);
        chest.setItems(List.of(new ItemEntry("minecraft:shulker_box", 1, 3, "Shulker Box", Map.of("k", "v"),
                List.of(new ItemEntry("minecraft:diamond", 5, 0, "Diamond", Map.of())))));
        // nameUUIDFromBytes always gives the same UUID for the same bytes, so the loaded ender
        // chest record can be looked up with a new call.
        ContainerRecord ender = bank.getOrCreateEnderChest(UUID.nameUUIDFromBytes(new byte[] {1}));
        ender.setItems(List.of(new ItemEntry("minecraft:iron_ingot", 2, 0, "Iron Ingot", Map.of())));
        ender.setIntegrityState(IntegrityState.UNVERIFIED);
        bank.ignoreZones().add(new IgnoreZone("z", "minecraft:the_nether", new BlockPosition(-1, 0, -2), new BlockPosition(3, 9, 4)));
        bank.knownTags().add(Tag.of("ores"));
        bank.knownTags().add(Tag.of("spare"));
        bank.shoppingList().add(new ShoppingListEntry("minecraft:diamond", "Diamond", 12));
        return bank;
    }

    @Test
    void aSavedBankLoadsBackWithEveryField() throws Exception {
        MemoryBankRepository repository = new MemoryBankRepository(root);
        repository.save(fullBank());
        MemoryBank loaded = repository.load(new MemoryBankId("sp_full"));

        ContainerRecord chest = loaded.getPositioned("minecraft:overworld", new BlockPosition(4, 64, 2));
        assertEquals(new BlockPosition(5, 64, 2), chest.mergedPos());
        assertEquals(List.of(Tag.of("ores")), List.copyOf(chest.tags()));
        // Compares the whole item list, including the shulker box's count, map and nested diamond
        // stack.
        assertEquals(fullBank().getPositioned("minecraft:overworld", new BlockPosition(4, 64, 2)).items(), chest.items());
        assertEquals("Iron Ingot", loaded.getEnderChest(UUID.nameUUIDFromBytes(new byte[] {1})).items().get(0).displayName());
        assertEquals(fullBank().ignoreZones(), loaded.ignoreZones());
        assertEquals(List.of(Tag.of("ores"), Tag.of("spare")), List.copyOf(loaded.knownTags()));
        assertEquals(12, loaded.shoppingList().get(0).neededCount());
        // Saved again, the loaded bank writes the same file: no field was lost on the way.
        String first = Files.readString(root.resolve("banks/sp_full.json"));
        // A second repository under another root; a byte-identical file there shows that loading
        // kept every field.
        MemoryBankRepository copy = new MemoryBankRepository(root.resolve("copy"));
        copy.save(loaded);
        assertEquals(first, Files.readString(root.resolve("copy/banks/sp_full.json")));
    }

    @Test
    void anUnknownSchemaVersionIsRefusedOnLoadAndOnImport() throws Exception {
        MemoryBankRepository repository = new MemoryBankRepository(root);
        repository.save(fullBank());
        Path file = root.resolve("banks/sp_full.json");
        // Only the version number in the text changes, so the rest of the file stays valid and the
        // refusal comes from the unknown version alone.
        Files.writeString(file, Files.readString(file).replace("\"schemaVersion\": 1", "\"schemaVersion\": 2"));
        assertThrows(IllegalArgumentException.class, () -> repository.load(new MemoryBankId("sp_full")));
        // Importing from a path applies the same version check as loading by id.
        assertThrows(IllegalArgumentException.class, () -> repository.importFrom(file));
    }

    @Test
    void deletingAnUnknownIdChangesNothingAndExportsListNewestFirst() throws Exception {
        MemoryBankRepository repository = new MemoryBankRepository(root);
        repository.save(fullBank());
        String manifest = Files.readString(root.resolve("banks/manifest.json"));
        repository.delete(new MemoryBankId("sp_nobody"));
        // Deleting an id that was never saved leaves the manifest byte-for-byte unchanged.
        assertEquals(manifest, Files.readString(root.resolve("banks/manifest.json")));
        assertEquals(1, repository.listBanks().size());

        Path older = repository.export(fullBank());
        // Setting the first export's modified time to 1000 ms after the epoch makes it clearly
        // older than the second.
        Files.setLastModifiedTime(older, FileTime.fromMillis(1_000));
        // A short pause so the second export is made at a later millisecond than the first.
        Thread.sleep(2);
        Path newer = repository.export(fullBank());
        // Exports are listed newest first by modified time.
        assertEquals(List.of(newer, older), repository.listExportFiles());
    }
}
