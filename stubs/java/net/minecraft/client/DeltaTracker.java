// Stand-in for Minecraft's DeltaTracker (the game is not rebuilt here); the host has no partial ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
