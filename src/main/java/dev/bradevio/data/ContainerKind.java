/*
 * Categories for a ContainerRecord's kind; ender-chest records get ENDER_CHEST.
 */
package dev.bradevio.data;

public enum ContainerKind {
    CHEST,
    BARREL,
    SHULKER_BOX,
    HOPPER,
    DISPENSER,
    DROPPER,
    FURNACE,
    ENDER_CHEST,
    OTHER
}
