/*
 * Lists the active bank's shopping entries, each with an editable target and a count of how many
 * of that item the player has. init copies the entries into the entries field and builds a need
 * box and a remove button per row; the box writes straight into its entry and saves on each valid
 * edit, while remove edits the bank's list and rebuilds. extractRenderState draws rows from that
 * copy and recomputes every have count each frame through haveCount.
 */
package dev.bradevio.client.gui;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.ShoppingListEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * In-game shopping list. Each row shows the item, the count on hand (sum across
 * every stored container in the bank plus the player's carried inventory), and
 * a "need" target the player can edit. Rows whose "have" matches or exceeds
 * "need" are highlighted.
 */
public final class ShoppingListScreen extends Screen {

    private final ActiveBankManager bankManager;
    private final Screen parent;

    /**
     * Copy taken by init; rendering iterates this so the rows match the boxes and buttons built
     * alongside them.
     */
    private List<ShoppingListEntry> entries = List.of();

    public ShoppingListScreen(ActiveBankManager bankManager, Screen parent) {
        super(Component.translatable("screen.bradevio.shopping_list.title"));
        this.bankManager = bankManager;
        this.parent = parent;
    }

    @Override
    protected void init() {
        MemoryBank bank = bankManager.activeBank();
        entries = bank != null ? new ArrayList<>(bank.shoppingList()) : List.of();

        int y = 30;
        for (ShoppingListEntry entry : entries) {
            EditBox needBox = new EditBox(font, width - 130, y, 40, 18,
                Component.translatable("screen.bradevio.shopping_list.need"));
            needBox.setMaxLength(6);
            needBox.setValue(Integer.toString(entry.neededCount()));
            // Each parsable edit saves at once; text that doesn't parse, such as a box emptied
            // while retyping, is ignored and the last valid target stays, and negatives like "-5"
            // clamp to 0.
            needBox.setResponder(text -> {
                try {
                    entry.setNeededCount(Math.max(0, Integer.parseInt(text.trim())));
                    bankManager.save();
                } catch (NumberFormatException ignored) {}
            });
            addRenderableWidget(needBox);
            addRenderableWidget(Button.builder(
                Component.translatable("screen.bradevio.shopping_list.remove"),
                b -> {
                    if (bank != null) {
                        // Removal matches by item id, so every entry sharing that id goes, not
                        // just this row's entry.
                        bank.shoppingList().removeIf(e -> e.itemId().equals(entry.itemId()));
                        bankManager.save();
                    }
                    rebuildWidgets();
                }
            ).bounds(width - 84, y, 76, 18).build());
            y += 24;
        }

        addRenderableWidget(Button.builder(
            Component.translatable("gui.done"),
            b -> DeferredScreenOpen.request(() -> parent)
        ).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        BradevioTheme.panel(graphics, 4, 24, width - 8, height - 64);

        int stripeY = 30;
        for (int i = 0; i < entries.size(); i++) {
            BradevioTheme.rowBackground(graphics, 8, stripeY, width - 16, 20, i % 2 == 0);
            stripeY += 24;
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, font, this.title, 8, 4);

        if (entries.isEmpty()) {
            graphics.text(font, Component.translatable("screen.bradevio.shopping_list.empty"),
                8, 30, BradevioTheme.TEXT_SECONDARY);
            return;
        }

        int y = 30;
        for (ShoppingListEntry entry : entries) {
            int have = haveCount(entry.itemId());
            // A row turns the success colour once have reaches need, e.g. have 64 / need 64 counts
            // as satisfied.
            boolean satisfied = have >= entry.neededCount();
            String line = String.format("%s - have %d / need %d",
                entry.displayName(), have, entry.neededCount());
            graphics.text(font, Component.literal(line), 8, y + 5,
                satisfied ? BradevioTheme.SUCCESS : BradevioTheme.TEXT_PRIMARY);
            y += 24;
        }
    }

    /**
     * Sums the count of every stack with this id across all containers stored in the active bank,
     * then adds stacks from the player's getNonEquipmentItems; either source is skipped when
     * unavailable. It runs once per row per frame, so its cost grows with the number of stored
     * stacks.
     */
    private int haveCount(String itemId) {
        int total = 0;
        MemoryBank bank = bankManager.activeBank();
        if (bank != null) {
            for (ContainerRecord record : bank.allContainers()) {
                for (ItemEntry item : record.items()) {
                    if (item.itemId().equals(itemId)) total += item.count();
                }
            }
        }
        if (minecraft != null && minecraft.player != null) {
            for (ItemStack stack : minecraft.player.getInventory().getNonEquipmentItems()) {
                if (stack.isEmpty()) continue;
                // Stacks are matched by their registry id string, the same form the entries and
                // stored items use.
                if (itemId.equals(idOf(stack))) total += stack.getCount();
            }
        }
        return total;
    }

    private static String idOf(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null ? id.toString() : "";
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
