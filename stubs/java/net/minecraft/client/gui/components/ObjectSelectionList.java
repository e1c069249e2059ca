// Stand-in for Minecraft's ObjectSelectionList (the game is not rebuilt here).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Rows of equal height from the top of the list; rows past its bottom are not drawn. */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.itemHeight = itemHeight;
    }

    protected void clearEntries() {
        entries.clear();
    }

    protected void addEntry(E entry) {
        entries.add(entry);
    }

    public int getRowWidth() {
        return 220;
    }

    /** The rows; the host clicks one by its narration. */
    public List<E> children() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int rowX = x + (width - getRowWidth()) / 2;
        for (int i = 0; i < entries.size(); i++) {
            int rowY = y + 4 + i * itemHeight;
            // Stops at the first row that would not fit whole, so later rows are never drawn and
            // nothing scrolls, unlike Minecraft's list.
            if (rowY + itemHeight > y + height) {
                break;
            }
            E entry = entries.get(i);
            entry.x = rowX;
            entry.y = rowY;
            entry.width = getRowWidth();
            entry.height = itemHeight;
            // Always passes false for hovered, where Minecraft's list passes whether the mouse is
            // over the row.
            entry.extractContent(graphics, mouseX, mouseY, false, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> {
        int x;
        int y;
        int width;
        int height;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getContentX() {
            return x + 2;
        }

        public int getContentY() {
            return y + 2;
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                float partialTick);

        public abstract Component getNarration();

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return true;
        }
    }
}
