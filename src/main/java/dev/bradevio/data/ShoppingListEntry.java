/*
 * One needed item in a bank's shopping list; the id and display name are fixed, while the needed
 * count can change later through setNeededCount.
 */
package dev.bradevio.data;

/**
 * A shopping/need list entry: an item and how many of it are needed.
 */
public final class ShoppingListEntry {

    private final String itemId;
    private final String displayName;
    /**
     * The only mutable field; its setter takes any int without a range check.
     */
    private int neededCount;

    public ShoppingListEntry(String itemId, String displayName, int neededCount) {
        this.itemId = itemId;
        this.displayName = displayName;
        this.neededCount = neededCount;
    }

    public String itemId() {
        return itemId;
    }

    public String displayName() {
        return displayName;
    }

    public int neededCount() {
        return neededCount;
    }

    public void setNeededCount(int neededCount) {
        this.neededCount = neededCount;
    }
}
