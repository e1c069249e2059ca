// Stand-in for Minecraft's InputConstants (the game is not rebuilt here).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
