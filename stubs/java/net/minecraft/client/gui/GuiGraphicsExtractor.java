// Stand-in for Minecraft's GuiGraphicsExtractor (the game is not rebuilt here): it records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One drawing: kind is fill, outline, text or item; text holds the text or the item's id. */
    public record Drawn(String kind, int x, int y, int width, int height, int color, String text) {
    }

    private final int width;
    private final int height;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", x1, y1, x2 - x1, y2 - y1, color, null));
    }

    public void outline(int x, int y, int width, int height, int color) {
        drawn.add(new Drawn("outline", x, y, width, height, color, null));
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn("text", x, y, font.width(text), font.lineHeight, color, text));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    /** Recorded whole, with the wrap width as its width. */
    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        drawn.add(new Drawn("text", x, y, width, font.lineHeight, color, text.getString()));
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", x, y, 16, 16, 0, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
    }

    public List<Drawn> drawn() {
        return drawn;
    }
}
