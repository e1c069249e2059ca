/*
 * Integer block coordinates; record equality lets them serve inside map keys.
 */
package dev.bradevio.data;

public record BlockPosition(int x, int y, int z) {
}
