package dev.bradevio.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerKey;
import dev.bradevio.data.ContainerKind;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.MemoryBankId;
import dev.bradevio.data.ShoppingListEntry;
import dev.bradevio.data.Tag;
import dev.bradevio.data.TrackingMode;
import dev.bradevio.persistence.schema.ManifestFile;
import dev.bradevio.persistence.schema.SchemaMigrator;
import dev.bradevio.persistence.schema.SchemaV1;
import dev.bradevio.region.IgnoreZone;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Repository for persisting and loading {@link MemoryBank} instances on disk.
 *
 * <p>Banks are stored as JSON files under {@code banks/} in the configured root
 * directory, named after the sanitized bank id. A {@code manifest.json} in the same
 * directory lists the known bank ids, display names and file names.</p>
 */
public final class MemoryBankRepository {
    private static final String MANIFEST_FILE_NAME = "manifest.json";

    private final Path banksDirectory;
    private final Path exportsDirectory;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Creates a new repository writing to the given root path.
     *
     * @param rootDirectory base directory for all memory bank data
     */
    public MemoryBankRepository(Path rootDirectory) {
        // Directories are not created here. save and export create them when they first write.
        this.banksDirectory = rootDirectory.resolve("banks");
        this.exportsDirectory = rootDirectory.resolve("exports");
    }

    /**
     * Returns the exports directory path where bank export files are written.
     *
     * @return export directory
     */
    public Path exportsDirectory() {
        return exportsDirectory;
    }

    /**
     * Lists all export {@code .json} files in the exports directory, newest first.
     *
     * @return list of export file paths
     * @throws IOException if the directory cannot be read
     */
    public List<Path> listExportFiles() throws IOException {
        // A missing exports directory gives an empty list instead of letting Files.list throw.
        if (!Files.isDirectory(exportsDirectory)) {
            return List.of();
        }
        try (Stream<Path> stream = Files.list(exportsDirectory)) {
            return stream
                    .filter(p -> p.getFileName().toString().endsWith(".json"))
                    .sorted((a, b) -> {
                        try {
                            // The arguments are swapped (b before a) so that newer files sort
                            // first.
                            return Files.getLastModifiedTime(b).compareTo(Files.getLastModifiedTime(a));
                        } catch (IOException e) {
                            // If a file's timestamp cannot be read, it compares as equal. One
                            // unreadable file then affects only the order and does not abort the
                            // listing.
                            return 0;
                        }
                    })
                    .toList();
        }
    }

    /**
     * Exports a bank to the exports directory as a {@code .json} file. The file name
     * includes the bank id and current timestamp.
     *
     * @param bank bank to export
     * @return path to the written export file
     * @throws IOException if the file cannot be written
     */
    public Path export(MemoryBank bank) throws IOException {
        Files.createDirectories(exportsDirectory);
        // The name is the sanitized bank id plus the epoch millis, e.g. "my_bank_1712.json" for id
        // "My Bank" at millis 1712. Two exports of one bank in the same millisecond get the same
        // name, and the second replaces the first.
        String fileName = fileNameFor(bank.id()).replaceFirst("\\.json$", "") + "_" + System.currentTimeMillis() + ".json";
        Path target = exportsDirectory.resolve(fileName);

        SchemaV1.BankFile dto = toDto(bank);
        try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
            gson.toJson(dto, writer);
        }
        return target;
    }

    /**
     * Imports a bank from the given file path. The bank is migrated to the current
     * schema version. The imported bank is assigned a new random UUID and its display
     * name is marked as imported.
     *
     * @param file path to the export file
     * @return the imported bank
     * @throws IOException if the file cannot be read or is invalid
     */
    public MemoryBank importFrom(Path file) throws IOException {
        SchemaV1.BankFile dto;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            dto = SchemaMigrator.migrateToCurrent(gson.fromJson(reader, SchemaV1.BankFile.class));
        }
        // Assign a new id to the imported bank
        dto.bankId = UUID.randomUUID().toString();
        // The suffix stacks: re-importing an export of an imported bank gives "X (Imported)
        // (Imported)".
        dto.displayName = dto.displayName + " (Imported)";
        return fromDto(dto);
    }

    /**
     * @return list of manifest entries for all known banks
     */
    public List<ManifestFile.BankSummary> listBanks() throws IOException {
        return readManifest().banks;
    }

    /**
     * Loads a bank by id. Throws if the bank file is missing or manifest does not
     * reference it.
     *
     * @param id bank identifier
     * @return loaded bank
     * @throws IOException if the file cannot be read or the id is unknown
     */
    public MemoryBank load(MemoryBankId id) throws IOException {
        ManifestFile manifest = readManifest();
        ManifestFile.BankSummary summary = manifest.banks.stream()
                .filter(bank -> bank.bankId.equals(id.value()))
                .findFirst()
                .orElseThrow(() -> new IOException("No memory bank known with id " + id.value()));

        // The file name comes from the manifest rather than from fileNameFor, so the manifest
        // decides which file belongs to an id.
        Path file = banksDirectory.resolve(summary.fileName);
        SchemaV1.BankFile bankFile;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            bankFile = SchemaMigrator.migrateToCurrent(
                    gson.fromJson(reader, SchemaV1.BankFile.class)
            );
        }
        return fromDto(bankFile);
    }

    /**
     * Deletes a bank file and removes it from the manifest.
     *
     * @param id bank identifier to delete
     * @throws IOException if the file cannot be updated
     */
    public void delete(MemoryBankId id) throws IOException {
        ManifestFile manifest = readManifest();
        ManifestFile.BankSummary summary = manifest.banks.stream()
                .filter(bank -> bank.bankId.equals(id.value()))
                .findFirst()
                .orElse(null);
        // Deleting an unknown id does nothing.
        if (summary == null) {
            return;
        }

        // The bank file is removed before the manifest is rewritten. If the manifest write fails,
        // the entry stays listed, and load then fails on the missing file.
        Files.deleteIfExists(banksDirectory.resolve(summary.fileName));
        manifest.banks.remove(summary);
        // No createDirectories is needed here, because finding a summary means the manifest, and
        // so the directory, already exists.
        Path manifestPath = banksDirectory.resolve(MANIFEST_FILE_NAME);
        try (Writer writer = Files.newBufferedWriter(manifestPath, StandardCharsets.UTF_8)) {
            gson.toJson(manifest, writer);
        }
    }

    /**
     * Saves a bank to disk and updates the manifest. The bank is written as a JSON
     * file and the manifest is updated to include/replace the bank entry.
     *
     * @param bank bank to persist
     * @throws IOException if the file cannot be written
     */
    public void save(MemoryBank bank) throws IOException {
        Files.createDirectories(banksDirectory);
        String fileName = fileNameFor(bank.id());
        Path file = banksDirectory.resolve(fileName);

        SchemaV1.BankFile dto = toDto(bank);
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            gson.toJson(dto, writer);
        }

        // The manifest is written only after the bank file. A failed bank write leaves the
        // manifest unchanged, and it never points to a file this call has not yet written.
        updateManifest(bank.id(), bank.displayName(), fileName);
    }

    /**
     * Maps an id to its file name, e.g. "Bank 1" becomes "bank_1.json". Different ids can produce
     * the same name, such as "A B" and "a_b".
     */
    private String fileNameFor(MemoryBankId id) {
        // Lower-case the id and replace characters outside [a-z0-9._-] with '_'
        String safe = id.value().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
        return safe + ".json";
    }

    private ManifestFile readManifest() throws IOException {
        Path manifestPath = banksDirectory.resolve(MANIFEST_FILE_NAME);
        if (!Files.exists(manifestPath)) {
            return new ManifestFile();
        }
        try (Reader reader = Files.newBufferedReader(manifestPath, StandardCharsets.UTF_8)) {
            ManifestFile manifest = gson.fromJson(reader, ManifestFile.class);
            // Gson returns null for an empty file, so an empty manifest file reads as having no
            // banks.
            return manifest != null ? manifest : new ManifestFile();
        }
    }

    private void updateManifest(MemoryBankId id, String displayName, String fileName) throws IOException {
        ManifestFile manifest = readManifest();

        // Remove any existing entry with the same id
        manifest.banks.removeIf(bank -> bank.bankId.equals(id.value()));

        ManifestFile.BankSummary summary = new ManifestFile.BankSummary();
        summary.bankId = id.value();
        summary.displayName = displayName;
        summary.fileName = fileName;
        manifest.banks.add(summary);

        Files.createDirectories(banksDirectory);
        Path manifestPath = banksDirectory.resolve(MANIFEST_FILE_NAME);
        try (Writer writer = Files.newBufferedWriter(manifestPath, StandardCharsets.UTF_8)) {
            gson.toJson(manifest, writer);
        }
    }

    // region DTO mapping

    private static SchemaV1.BankFile toDto(MemoryBank bank) {
        SchemaV1.BankFile dto = new SchemaV1.BankFile();
        dto.bankId = bank.id().value();
        dto.displayName = bank.displayName();

        // containers
        for (ContainerRecord record : bank.positionedContainers()) {
            // The cast relies on positionedContainers holding only Positioned keys; any other key
            // type throws ClassCastException.
            ContainerKey.Positioned key = (ContainerKey.Positioned) record.key();
            SchemaV1.ContainerEntry entry = new SchemaV1.ContainerEntry();
            entry.dimensionId = key.dimensionId();
            entry.x = key.pos().x();
            entry.y = key.pos().y();
            entry.z = key.pos().z();
            // The merged position is optional. Either all three coordinates are written or none
            // are.
            if (record.mergedPos() != null) {
                entry.mergedX = record.mergedPos().x();
                entry.mergedY = record.mergedPos().y();
                entry.mergedZ = record.mergedPos().z();
            }
            // Enum names are written with name() so that valueOf can read them back on load.
            // Renaming an enum constant breaks reading older files.
            entry.kind = record.kind().name();
            entry.trackingMode = record.trackingMode().name();
            entry.customName = record.customName();
            entry.tags = record.tags().stream().map(Tag::label).toList();
            entry.lastSeenEpochMillis = record.lastSeenEpochMillis();
            entry.lastSeenSlotCount = record.lastSeenSlotCount();
            entry.integrityState = record.integrityState().name();
            entry.items = record.items().stream().map(MemoryBankRepository::toDto).toList();
            dto.containers.add(entry);
        }

        // ender chests
        for (ContainerRecord record : bank.enderChests()) {
            // Ender chest entries never store tracking mode, kind, slot count or merged position.
            // After loading, those fields keep whatever getOrCreateEnderChest gives them.
            ContainerKey.EnderChest key = (ContainerKey.EnderChest) record.key();
            SchemaV1.EnderChestEntry entry = new SchemaV1.EnderChestEntry();
            entry.playerId = key.playerId().toString();
            entry.customName = record.customName();
            entry.tags = record.tags().stream().map(Tag::label).toList();
            entry.lastSeenEpochMillis = record.lastSeenEpochMillis();
            entry.integrityState = record.integrityState().name();
            entry.items = record.items().stream().map(MemoryBankRepository::toDto).toList();
            dto.enderChests.add(entry);
        }

        // ignore zones
        for (IgnoreZone zone : bank.ignoreZones()) {
            SchemaV1.IgnoreZoneEntry entry = new SchemaV1.IgnoreZoneEntry();
            entry.id = zone.id();
            entry.dimensionId = zone.dimensionId();
            entry.minX = zone.min().x();
            entry.minY = zone.min().y();
            entry.minZ = zone.min().z();
            entry.maxX = zone.max().x();
            entry.maxY = zone.max().y();
            entry.maxZ = zone.max().z();
            dto.ignoreZones.add(entry);
        }

        dto.knownTags = bank.knownTags().stream().map(Tag::label).toList();

        // shopping list
        for (ShoppingListEntry entry : bank.shoppingList()) {
            SchemaV1.ShoppingListEntryDto entryDto = new SchemaV1.ShoppingListEntryDto();
            entryDto.itemId = entry.itemId();
            entryDto.displayName = entry.displayName();
            entryDto.neededCount = entry.neededCount();
            dto.shoppingList.add(entryDto);
        }
        return dto;
    }

    private static SchemaV1.ItemEntryDto toDto(ItemEntry item) {
        SchemaV1.ItemEntryDto dto = new SchemaV1.ItemEntryDto();
        dto.itemId = item.itemId();
        dto.count = item.count();
        dto.slotIndex = item.slotIndex();
        dto.displayName = item.displayName();
        dto.components = item.components();
        // The conversion recurses into nested items, so the nesting depth is limited only by the
        // data.
        dto.nestedItems = item.nestedItems().stream().map(MemoryBankRepository::toDto).toList();
        return dto;
    }

    private static MemoryBank fromDto(SchemaV1.BankFile dto) {
        MemoryBank bank = new MemoryBank(new MemoryBankId(dto.bankId), dto.displayName);

        for (SchemaV1.ContainerEntry entry : dto.containers) {
            BlockPosition pos = new BlockPosition(entry.x, entry.y, entry.z);
            // valueOf throws IllegalArgumentException for a name that does not match any constant.
            ContainerRecord record = bank.getOrCreatePositioned(entry.dimensionId, pos, ContainerKind.valueOf(entry.kind));
            record.setTrackingMode(TrackingMode.valueOf(entry.trackingMode));
            record.setCustomName(entry.customName);
            // Tags are added to the record's existing set. If the file lists the same position
            // twice, both entries share one record: their tags merge, and the later entry's other
            // fields win.
            entry.tags.forEach(label -> record.tags().add(Tag.of(label)));
            record.setLastSeenEpochMillis(entry.lastSeenEpochMillis);
            record.setLastSeenSlotCount(entry.lastSeenSlotCount);
            record.setIntegrityState(IntegrityState.valueOf(entry.integrityState));
            // Only mergedX is checked, because toDto always writes all three merged coordinates
            // together.
            if (entry.mergedX != null) {
                record.setMergedPos(new BlockPosition(entry.mergedX, entry.mergedY, entry.mergedZ));
            }
            record.setItems(entry.items.stream().map(MemoryBankRepository::fromDto).toList());
        }

        for (SchemaV1.EnderChestEntry entry : dto.enderChests) {
            // UUID.fromString throws IllegalArgumentException on a malformed player id.
            ContainerRecord record = bank.getOrCreateEnderChest(UUID.fromString(entry.playerId));
            record.setCustomName(entry.customName);
            entry.tags.forEach(label -> record.tags().add(Tag.of(label)));
            record.setLastSeenEpochMillis(entry.lastSeenEpochMillis);
            record.setIntegrityState(IntegrityState.valueOf(entry.integrityState));
            record.setItems(entry.items.stream().map(MemoryBankRepository::fromDto).toList());
        }

        for (SchemaV1.IgnoreZoneEntry entry : dto.ignoreZones) {
            bank.ignoreZones().add(new IgnoreZone(
                entry.id,
                entry.dimensionId,
                new BlockPosition(entry.minX, entry.minY, entry.minZ),
                new BlockPosition(entry.maxX, entry.maxY, entry.maxZ)
            ));
        }

        dto.knownTags.forEach(label -> bank.knownTags().add(Tag.of(label)));

        // shopping list
        for (SchemaV1.ShoppingListEntryDto entry : dto.shoppingList) {
            bank.shoppingList().add(new ShoppingListEntry(entry.itemId, entry.displayName, entry.neededCount));
        }
        return bank;
    }

    private static ItemEntry fromDto(SchemaV1.ItemEntryDto dto) {
        List<ItemEntry> nested = dto.nestedItems.stream().map(MemoryBankRepository::fromDto).toList();
        return new ItemEntry(dto.itemId, dto.count, dto.slotIndex, dto.displayName, dto.components, nested);
    }

    // endregion
}
