/*
 * Polls the JEI or REI search box each HUD frame, turns its text into waypoint targets and
 * highlights matching hotbar items. extractRenderState compares the text with lastQuery and calls
 * onQueryChanged when the text differs. For a non-empty query it also does so when more than a
 * second has passed, so results follow changes in the index. onQueryChanged searches the active
 * bank and publishes a deduplicated container list to WaypointTracker, which the hotbar highlight
 * then reads back.
 */
package dev.bradevio.client.render;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.compat.jei.JeiCompat;
import dev.bradevio.client.compat.rei.ReiCompat;
import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.search.AggregatedItem;
import dev.bradevio.client.search.ItemSearchIndex;
import dev.bradevio.client.search.StackMatcher;
import dev.bradevio.data.ContainerRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

/**
 * While a JEI/REI search query is active, highlights matching items in the player's
 * hotbar and rebuilds {@link WaypointTracker}'s set of waypoint targets from the
 * active bank's index. The query is polled every frame and re-run at most once per
 * refresh interval while unchanged.
 */
public final class SearchBarHudElement implements HudElement {

    private static final long REFRESH_INTERVAL_MILLIS = 1_000L;

    private final ActiveBankManager bankManager;
    private String lastQuery = "";
    private long lastRefreshMillis;

    public SearchBarHudElement(ActiveBankManager bankManager) {
        this.bankManager = bankManager;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        String query = currentSearchText();
        long now = System.currentTimeMillis();
        boolean queryChanged = !query.equals(lastQuery);
        // An empty query is never refreshed on a timer, so once the tracker is cleared nothing
        // reruns until the text changes.
        boolean dueForRefresh = !query.isEmpty() && now - lastRefreshMillis > REFRESH_INTERVAL_MILLIS;
        if (queryChanged || dueForRefresh) {
            lastQuery = query;
            lastRefreshMillis = now;
            onQueryChanged(query);
        }

        // Reads the query back from WaypointTracker rather than using the polled text, so the
        // hotbar highlight agrees with the published targets.
        String effectiveQuery = WaypointTracker.query();
        if (!effectiveQuery.isEmpty() && ConfigManager.config().highlightMatchesInHotbar) {
            highlightHotbarMatches(graphics, effectiveQuery);
        }
    }

    /**
     * JEI takes precedence, and REI is consulted only when JEI reports no text. The result is an
     * empty string when neither reports any.
     */
    private static String currentSearchText() {
        Optional<String> jei = JeiCompat.currentSearchText();
        if (jei.isPresent()) return jei.get();
        return ReiCompat.currentSearchText().orElse("");
    }

    private void onQueryChanged(String query) {
        if (query.isEmpty()) {
            WaypointTracker.clear();
            return;
        }
        List<AggregatedItem> matches = ItemSearchIndex.search(bankManager.activeBank(), query);
        List<ContainerRecord> combinedLocations = new ArrayList<>();
        for (AggregatedItem item : matches) {
            for (ContainerRecord record : item.locations()) {
                // A container holding several matching items is listed once. The contains check
                // relies on ContainerRecord equality and keeps the order in which records were
                // first seen.
                if (!combinedLocations.contains(record)) {
                    combinedLocations.add(record);
                }
            }
        }
        WaypointTracker.setTargets(query, combinedLocations);
    }

    private void highlightHotbarMatches(GuiGraphicsExtractor graphics, String query) {
        Minecraft client = Minecraft.getInstance();
        Player player = client.player;
        if (player == null) return;

        String needle = query.toLowerCase(Locale.ROOT);
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();
        // Nine 20-pixel slots are centred on the screen, so the row starts 90 pixels left of
        // centre, and the row top sits 19 pixels above the bottom edge.
        int slotsStartX = screenWidth / 2 - 90;
        int slotsY = screenHeight - 16 - 3;

        for (int slot = 0; slot < 9; slot++) {
            var stack = player.getInventory().getItem(slot);
            if (stack.isEmpty() || !StackMatcher.matches(stack, needle)) continue;
            // On a 320-wide GUI, slot 2 gives x = 70 + 40 + 2 = 112, and its 22-pixel box starts 3
            // pixels further left, at 109.
            int x = slotsStartX + slot * 20 + 2;
            int pulseAlpha = (int) (160 + 95 * Math.sin(System.currentTimeMillis() / 200.0));
            int borderColor = (pulseAlpha << 24) | 0x00FFFF55;
            int cx = x - 3;
            int cy = slotsY - 3;
            int size = 22;
            graphics.fill(cx, cy, cx + size, cy + size, 0x3CFFDD33);
            graphics.outline(cx, cy, size, size, borderColor);
            graphics.outline(cx + 1, cy + 1, size - 2, size - 2, borderColor);
        }
    }
}
