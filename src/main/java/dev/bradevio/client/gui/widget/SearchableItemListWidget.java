/*
 * Shows AggregatedItem rows in a scrollable selection list. setItems replaces all rows in the
 * given order, and each row resolves its item icon once when it is built. Each row draws the icon,
 * the display name, and a line with the total count and the number of containers. A click on a row
 * passes its item to the onSelect callback before the list's own click handling runs.
 */
package dev.bradevio.client.gui.widget;

import dev.bradevio.client.search.AggregatedItem;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A scrollable, selectable list of {@link AggregatedItem} rows. Clicking a row fires the
 * {@link Consumer} passed to the constructor; the parent screen decides what that means.
 */
public final class SearchableItemListWidget extends ObjectSelectionList<SearchableItemListWidget.ItemRow> {

    private final Consumer<AggregatedItem> onSelect;

    public SearchableItemListWidget(Minecraft minecraft, int width, int height, int y, int itemHeight,
            Consumer<AggregatedItem> onSelect) {
        super(minecraft, width, height, y, itemHeight);
        this.onSelect = onSelect;
    }

    /**
     * Clears first, so an empty list leaves the widget with no rows.
     */
    public void setItems(List<AggregatedItem> items) {
        clearEntries();
        for (AggregatedItem item : items) {
            addEntry(new ItemRow(item));
        }
    }

    /** Nearly the full list width for entry content. */
    @Override
    public int getRowWidth() {
        // Leaves 12 px of the list width unused, e.g. a 200-wide list gets 188-wide rows.
        return this.width - 12;
    }

    public final class ItemRow extends ObjectSelectionList.Entry<ItemRow> {

        private final AggregatedItem item;
        private final ItemStack displayStack;

        ItemRow(AggregatedItem item) {
            this.item = item;
            // An id with no registered item falls back to air, so the row still builds; the stack
            // is made here once instead of on every frame.
            Item resolved = BuiltInRegistries.ITEM.getOptional(Identifier.parse(item.itemId())).orElse(Items.AIR);
            this.displayStack = new ItemStack(resolved);
        }

        public AggregatedItem item() {
            return item;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                float partialTick) {
            // The hover tint covers the whole row, not just the content area.
            if (hovered) {
                graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0x55FFFFFF);
            }

            graphics.item(displayStack, getContentX(), getContentY());
            graphics.text(Minecraft.getInstance().font, item.displayName(), getContentX() + 20,
                    getContentY() + 1, 0xFFFFFFFF);
            graphics.text(Minecraft.getInstance().font, "x" + item.totalCount() + " in "
                    + item.locations().size() + " container(s)", getContentX() + 20, getContentY() + 11,
                    0xFFAAAAAA);
        }

        @Override
        public Component getNarration() {
            return Component.literal(item.displayName());
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // The callback fires before super on every click of the row, and the method still
            // returns whatever the list's own handling returns.
            onSelect.accept(item);
            return super.mouseClicked(event, doubleClick);
        }
    }
}
