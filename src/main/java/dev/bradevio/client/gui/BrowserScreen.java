/*
 * Shows a searchable, sortable list of items summed across the active bank's containers, with tag
 * chips that filter it and a side panel saying where the selected item is stored. The search box,
 * the sort button and init itself all call refreshList, which asks ItemSearchIndex for matches
 * under the current text and selected tags, then sorts them by name or count. A tag chip click
 * calls rebuildWidgets, which reruns init so chip labels, the list's top edge and the list
 * contents follow the new selection. Clicking a row selects the item and toggles a waypoint for
 * it; the selection can then be added to the bank's shopping list.
 */
package dev.bradevio.client.gui;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.gui.widget.SearchableItemListWidget;
import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.client.search.AggregatedItem;
import dev.bradevio.client.search.ItemSearchIndex;
import dev.bradevio.data.ContainerKey;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.ShoppingListEntry;
import dev.bradevio.data.Tag;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Searchable list of items aggregated across the containers in the active bank.
 */
public final class BrowserScreen extends Screen {

    private final ActiveBankManager bankManager;

    /**
     * The search box responder keeps this in sync, so when a rebuild recreates the box, init
     * refills it with what was typed.
     */
    private String currentSearch;
    private EditBox searchBox;
    private SearchableItemListWidget listWidget;
    private enum SortMode { NAME, COUNT }

    /**
     * Starts from the config's sortBrowserByCount and is then changed only by the sort button
     * while this screen lives.
     */
    private SortMode sortMode;
    /**
     * Set by a list click and kept across widget rebuilds; the side panel and the add-to-list
     * button both read it.
     */
    private AggregatedItem selected;
    /**
     * Outlives rebuildWidgets because init reads it but never clears it; being a set lets a chip
     * toggle by trying remove first and adding on failure.
     */
    private final Set<Tag> selectedTags = new LinkedHashSet<>();
    /**
     * Y where the item list starts, set from buildTagChips in init and reused by rendering for
     * both panels; 76 holds only until init runs.
     */
    private int listTop = 76;

    public BrowserScreen(ActiveBankManager bankManager) {
        this(bankManager, "");
    }

    /**
     * @param initialSearch seeds the search box
     */
    public BrowserScreen(ActiveBankManager bankManager, String initialSearch) {
        super(Component.translatable("screen.bradevio.browser.title"));
        this.bankManager = bankManager;
        this.currentSearch = initialSearch;
        this.sortMode = ConfigManager.config().sortBrowserByCount ? SortMode.COUNT : SortMode.NAME;
    }

    @Override
    protected void init() {
        // The list and search box take 62% of the width, e.g. a 400 px wide screen gives 248, and
        // the details panel gets the rest.
        int listWidth = (int) (this.width * 0.62);
        searchBox = new EditBox(this.font, 8, 24, listWidth - 16, 20, Component.translatable("screen.bradevio.browser.search"));
        searchBox.setHint(Component.translatable("screen.bradevio.browser.search_hint"));
        // The value is set before the responder is attached, so seeding the box does not call
        // refreshList while listWidget is still unbuilt.
        searchBox.setValue(currentSearch);
        searchBox.setResponder(text -> {
            currentSearch = text;
            refreshList();
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        addRenderableWidget(Button.builder(sortButtonLabel(), button -> {
                    sortMode = sortMode == SortMode.NAME ? SortMode.COUNT : SortMode.NAME;
                    button.setMessage(sortButtonLabel());
                    refreshList();
                })
                .bounds(8, 48, 100, 20).build());

        // DeferredScreenOpen holds the supplier until the end of the client tick, so the new
        // screen is built and shown outside this click handler; this screen is handed to it.
        addRenderableWidget(Button.builder(Component.translatable("screen.bradevio.browser.manage_banks"),
                        button -> DeferredScreenOpen.request(() -> new MemoryBankManagerScreen(bankManager, this)))
                .bounds(112, 48, 100, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("screen.bradevio.browser.stats"),
                        button -> DeferredScreenOpen.request(() -> new StatsDashboardScreen(bankManager, this)))
                .bounds(216, 48, 60, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("screen.bradevio.browser.shopping_list"),
                        button -> DeferredScreenOpen.request(() -> new ShoppingListScreen(bankManager, this)))
                .bounds(282, 48, 100, 20).build());

        // Chips must be laid out before the list, because their last row decides listTop and so
        // the list's position and height.
        this.listTop = buildTagChips(listWidth);
        // Clicking the item the waypoint tracker already targets clears the tracker; any other
        // item replaces the targets with its itemId and locations.
        listWidget = new SearchableItemListWidget(this.minecraft, listWidth, this.height - listTop, listTop, 24, item -> {
            selected = item;
            if (WaypointTracker.query().equals(item.itemId())) {
                WaypointTracker.clear();
            } else {
                WaypointTracker.setTargets(item.itemId(), item.locations());
            }
        });
        addRenderableWidget(listWidget);

        int panelX = listWidth + 12;
        addRenderableWidget(Button.builder(Component.translatable("screen.bradevio.browser.add_to_list"),
                        b -> addSelectedToShoppingList())
                .bounds(panelX, this.height - 30, 150, 20).build());

        // Fills the list once for the current search; later refreshes come from the responder, the
        // sort button and rebuilds.
        refreshList();
    }

    private Component sortButtonLabel() {
        return Component.translatable(sortMode == SortMode.NAME ? "screen.bradevio.browser.sort_name"
                : "screen.bradevio.browser.sort_count");
    }

    /**
     * Lays tag chips in rows starting at y 72 and returns the y where the list may begin. A chip
     * wraps to a new row when it would pass listWidth, unless it is first in its row, so an
     * over-wide chip is still placed. Example: one row returns 94, two rows put the last at 90 and
     * return 112, and no bank or no tags returns 72.
     */
    private int buildTagChips(int listWidth) {
        int rowStartY = 72;
        if (bankManager.activeBank() == null || bankManager.activeBank().knownTags().isEmpty()) {
            return rowStartY;
        }
        int x = 8;
        int y = rowStartY;
        for (Tag tag : bankManager.activeBank().knownTags()) {
            boolean active = selectedTags.contains(tag);
            // Selected chips carry a check mark; each chip is its text width plus 12 px, with 4 px
            // between chips.
            Component label = Component.literal((active ? "✓ " : "") + tag.label());
            int chipWidth = this.font.width(label.getString()) + 12;
            if (x + chipWidth > listWidth && x > 8) {
                x = 8;
                y += 18;
            }
            addRenderableWidget(Button.builder(label, b -> {
                        // remove returns false when the tag was not selected, so one click either
                        // deselects or selects it; rebuildWidgets then relabels the chips and
                        // rebuilds the list.
                        if (!selectedTags.remove(tag)) {
                            selectedTags.add(tag);
                        }
                        rebuildWidgets();
                    })
                    .bounds(x, y, chipWidth, 16).build());
            x += chipWidth + 4;
        }
        return y + 22;
    }

    private void refreshList() {
        listWidget.setItems(buildAggregatedItems(searchBox.getValue()));
    }

    /**
     * Does nothing without a selection or active bank, or when an entry with the same itemId is
     * already listed; otherwise appends an entry with 64 as its last value and saves the bank.
     */
    private void addSelectedToShoppingList() {
        if (selected == null || bankManager.activeBank() == null) {
            return;
        }
        List<ShoppingListEntry> list = bankManager.activeBank().shoppingList();
        boolean alreadyListed = list.stream().anyMatch(entry -> entry.itemId().equals(selected.itemId()));
        if (alreadyListed) {
            return;
        }
        list.add(new ShoppingListEntry(selected.itemId(), selected.displayName(), 64));
        bankManager.save();
    }

    /**
     * Sorts a fresh copy so the list returned by ItemSearchIndex is never reordered. NAME ignores
     * case; COUNT puts the largest totalCount first, e.g. 64, 12, 3.
     */
    private List<AggregatedItem> buildAggregatedItems(String search) {
        List<AggregatedItem> result = new ArrayList<>(ItemSearchIndex.search(bankManager.activeBank(), search, selectedTags));
        result.sort(sortMode == SortMode.NAME
                ? Comparator.comparing(AggregatedItem::displayName, String.CASE_INSENSITIVE_ORDER)
                : Comparator.comparingInt(AggregatedItem::totalCount).reversed());
        return result;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Panel geometry is taken from listWidget's bounds, so rendering relies on init having
        // built it.
        int panelX = listWidget.getX() + listWidget.getWidth() + 12;
        int panelWidth = this.width - panelX - 8;
        // Panels are drawn before super so widgets and text render over them; the right panel ends
        // at height - 40, above the add-to-list button placed at height - 30.
        BradevioTheme.panel(graphics, 4, listTop - 6, listWidget.getWidth() + 8, this.height - listTop - 4);
        BradevioTheme.panel(graphics, panelX - 6, listTop - 6, panelWidth + 12, this.height - listTop - 34);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, this.font, this.title, 8, 8);

        if (selected == null) {
            graphics.textWithWordWrap(this.font, Component.translatable("screen.bradevio.browser.no_selection"), panelX, this.listTop, panelWidth, BradevioTheme.TEXT_SECONDARY);
            return;
        }

        graphics.text(this.font, selected.displayName(), panelX, this.listTop, BradevioTheme.TEXT_PRIMARY);
        Component waypointHint = Component.translatable(WaypointTracker.query().equals(selected.itemId())
                ? "screen.bradevio.browser.waypoint_on"
                : "screen.bradevio.browser.waypoint_off");
        graphics.text(this.font, waypointHint, panelX, this.listTop + this.font.lineHeight + 2, BradevioTheme.ACCENT);
        // Location lines start two text lines below the name, and each takes two line heights plus
        // 6 px so a wrapped description fits.
        int y = this.listTop + this.font.lineHeight * 2 + 8;
        for (ContainerRecord record : selected.locations()) {
            graphics.textWithWordWrap(this.font, Component.literal(describeLocation(record, selected.itemId())), panelX, y, panelWidth, BradevioTheme.TEXT_SECONDARY);
            y += this.font.lineHeight * 2 + 6;
        }
    }

    /**
     * Names the record by customName or else its kind, appends integrity and nesting markers, then
     * the coordinates with the dimension's namespace removed. Example: a record in
     * "minecraft:the_nether" at 10, 64, -5 gives "<name> @ 10, 64, -5 (the_nether)".
     */
    private static String describeLocation(ContainerRecord record, String itemId) {
        String name = record.customName() != null ? record.customName() : record.kind().name();
        String suffix = switch (record.integrityState()) {
            case CONFIRMED_GONE -> " [GONE]";
            case SUSPECTED_STALE -> " [may be stale]";
            case FRESH, UNVERIFIED -> "";
        };
        suffix += shulkerHint(record, itemId);
        // Ender Chest records carry no position, so they return here; any other key is cast to
        // Positioned.
        if (record.key() instanceof ContainerKey.EnderChest) {
            return name + " (Ender Chest)" + suffix;
        }
        ContainerKey.Positioned positioned = (ContainerKey.Positioned) record.key();
        String dimension = positioned.dimensionId().contains(":")
                ? positioned.dimensionId().substring(positioned.dimensionId().indexOf(':') + 1)
                : positioned.dimensionId();
        return String.format(Locale.ROOT, "%s @ %d, %d, %d (%s)%s",
                name, positioned.pos().x(), positioned.pos().y(), positioned.pos().z(), dimension, suffix);
    }

    /**
     * Empty when the item sits loose in this container, or ` [in ...]` text naming the item
     * it's nested inside.
     */
    private static String shulkerHint(ContainerRecord record, String itemId) {
        // A loose match wins even if the item is also nested; otherwise the first top-level item
        // whose nested items contain it is named, and only one level of nesting is searched.
        boolean topLevel = record.items().stream().anyMatch(topItem -> topItem.itemId().equals(itemId));
        if (topLevel) {
            return "";
        }
        for (ItemEntry item : record.items()) {
            boolean nestedMatch = item.nestedItems().stream().anyMatch(nested -> nested.itemId().equals(itemId));
            if (nestedMatch) {
                return " [in " + item.displayName() + "]";
            }
        }
        return "";
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the browser is open.
        return false;
    }
}
