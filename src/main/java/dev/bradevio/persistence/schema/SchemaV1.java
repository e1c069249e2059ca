/*
 * Defines version 1 of the memory bank data as plain mutable classes with public fields and no
 * logic. A BankFile is the root and holds lists of containers, ender chests, ignore zones, known
 * tags and shopping list entries. Container and ender chest entries each carry item lists, and
 * items can nest other items. Every list and map field starts out empty rather than null, so a new
 * object can be filled in without null checks.
 */
package dev.bradevio.persistence.schema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SchemaV1 {
    public static final int VERSION = 1;

    /**
     * The private constructor keeps this class a namespace for the nested types and the version
     * constant.
     */
    private SchemaV1() {
    }

    public static final class BankFile {
        /**
         * New files start at the current version, which is the value SchemaMigrator requires when
         * a file is loaded.
         */
        public int schemaVersion = VERSION;
        public String bankId;
        public String displayName;
        public List<ContainerEntry> containers = new ArrayList<>();
        public List<EnderChestEntry> enderChests = new ArrayList<>();
        public List<IgnoreZoneEntry> ignoreZones = new ArrayList<>();
        public List<String> knownTags = new ArrayList<>();
        public List<ShoppingListEntryDto> shoppingList = new ArrayList<>();
    }

    public static final class ContainerEntry {
        public String dimensionId;
        public int x;
        public int y;
        public int z;
        /**
         * These are boxed Integers so they can be null, unlike x, y and z, which always hold a
         * value.
         */
        public Integer mergedX;
        public Integer mergedY;
        public Integer mergedZ;
        /**
         * Kind, tracking mode and integrity state are stored as plain strings, so nothing here
         * restricts their values.
         */
        public String kind;
        public String trackingMode;
        public String customName;
        public List<String> tags = new ArrayList<>();
        /**
         * This is a wall-clock time in milliseconds since the Unix epoch.
         */
        public long lastSeenEpochMillis;
        public int lastSeenSlotCount;
        public String integrityState;
        public List<ItemEntryDto> items = new ArrayList<>();
    }

    public static final class EnderChestEntry {
        public String playerId;
        public String customName;
        public List<String> tags = new ArrayList<>();
        public long lastSeenEpochMillis;
        public String integrityState;
        public List<ItemEntryDto> items = new ArrayList<>();
    }

    public static final class ItemEntryDto {
        public String itemId;
        public int count;
        public int slotIndex;
        public String displayName;
        /**
         * LinkedHashMap keeps the components in the order they were inserted.
         */
        public Map<String, String> components = new LinkedHashMap<>();
        /**
         * Entries here use the same type as their parent, so item contents can nest to any depth.
         */
        public List<ItemEntryDto> nestedItems = new ArrayList<>();
    }

    public static final class ShoppingListEntryDto {
        public String itemId;
        public String displayName;
        public int neededCount;
    }

    /**
     * The zone is defined by separate minimum and maximum coordinates for each axis within one
     * dimension.
     */
    public static final class IgnoreZoneEntry {
        public String id;
        public String dimensionId;
        public int minX;
        public int minY;
        public int minZ;
        public int maxX;
        public int maxY;
        public int maxZ;
    }
}
