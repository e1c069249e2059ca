/*
 * Holds one named bank: block containers keyed by dimension and position, ender chests keyed by
 * player UUID, plus ignore zones, known tags and a shopping list. Records enter the two maps only
 * through the getOrCreate methods. Both maps are insertion-ordered, so allContainers lists block
 * containers first in creation order, then ender chests. Lookups and removals build a fresh
 * Positioned key each time, which finds the stored record through record equality on dimension and
 * position.
 */
package dev.bradevio.data;

import dev.bradevio.region.IgnoreZone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One named group of containers and its config.
 */
public final class MemoryBank {

    private final MemoryBankId id;
    private String displayName;
    private final Map<ContainerKey.Positioned, ContainerRecord> positionedContainers = new LinkedHashMap<>();
    private final Map<UUID, ContainerRecord> enderChests = new LinkedHashMap<>();
    private final List<IgnoreZone> ignoreZones = new ArrayList<>();
    private final Set<Tag> knownTags = new LinkedHashSet<>();
    private final List<ShoppingListEntry> shoppingList = new ArrayList<>();

    public MemoryBank(MemoryBankId id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public MemoryBankId id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ContainerRecord getOrCreatePositioned(String dimensionId, BlockPosition pos, ContainerKind kind) {
        ContainerKey.Positioned key = new ContainerKey.Positioned(dimensionId, pos);
        // An existing record comes back unchanged; the kind argument only applies when a record is
        // first created, so a differing kind is ignored.
        return positionedContainers.computeIfAbsent(key, k -> new ContainerRecord(k, kind));
    }

    public ContainerRecord getPositioned(String dimensionId, BlockPosition pos) {
        return positionedContainers.get(new ContainerKey.Positioned(dimensionId, pos));
    }

    public void removePositioned(String dimensionId, BlockPosition pos) {
        // Does nothing if no record exists at that position.
        positionedContainers.remove(new ContainerKey.Positioned(dimensionId, pos));
    }

    public Collection<ContainerRecord> positionedContainers() {
        return positionedContainers.values();
    }

    /**
     * Every stored key is a Positioned built in getOrCreatePositioned, which makes the cast hold;
     * toList returns an unmodifiable list.
     */
    public List<ContainerRecord> containersInDimension(String dimensionId) {
        return positionedContainers.values().stream()
                .filter(record -> ((ContainerKey.Positioned) record.key()).dimensionId().equals(dimensionId))
                .toList();
    }

    public ContainerRecord getOrCreateEnderChest(UUID playerId) {
        return enderChests.computeIfAbsent(playerId, id -> new ContainerRecord(new ContainerKey.EnderChest(id), ContainerKind.ENDER_CHEST));
    }

    public ContainerRecord getEnderChest(UUID playerId) {
        return enderChests.get(playerId);
    }

    public Collection<ContainerRecord> enderChests() {
        return enderChests.values();
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the bank's maps.
     */
    public Collection<ContainerRecord> allContainers() {
        List<ContainerRecord> all = new ArrayList<>(positionedContainers.values());
        all.addAll(enderChests.values());
        return all;
    }

    public List<IgnoreZone> ignoreZones() {
        return ignoreZones;
    }

    public Set<Tag> knownTags() {
        return knownTags;
    }

    public List<ShoppingListEntry> shoppingList() {
        return shoppingList;
    }
}
