// Stand-in for Minecraft's Font (the game is not rebuilt here): line height 9, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
