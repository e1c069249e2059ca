/*
 * Draws a pulsing item marker on the HUD for each waypoint target in the player's dimension that
 * still holds an item matching the WaypointTracker query. It also shows a top-centre badge when a
 * matching target is an ender chest. Each frame extractRenderState picks a matching item per
 * record with findMatchingItem and turns its id into a stack with resolveStack. It then projects
 * the block centre through the camera matrix and passes the screen point to renderMarker.
 */
package dev.bradevio.client.render;

import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.search.ItemSearchIndex;
import dev.bradevio.data.ContainerKey;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.IntegrityState;
import dev.bradevio.data.ItemEntry;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Draws a pulsing marker showing the matched item at the projected screen position of every
 * active search target in the player's current dimension, plus a badge if any matching
 * target is the ender chest.
 *
 * Projects using the camera's view-rotation-projection matrix; positions behind the camera
 * are skipped via the {@code clip.w <= 0.05f} guard.
 */
public final class WaypointHudElement implements HudElement {

    private static final int MARKER_SIZE = 16;
    private static final int GLOW_RGB = 0xFFC94D;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // Returns early only when both features are off. With just the badge enabled, the loop
        // still runs to detect ender chest matches but draws no markers.
        if (!ConfigManager.config().showWaypointMarker && !ConfigManager.config().showEnderChestBadge) return;
        List<ContainerRecord> targets = WaypointTracker.targets();
        String query = WaypointTracker.query();
        if (targets.isEmpty() || query.isEmpty()) return;

        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return;

        String needle = query.toLowerCase(Locale.ROOT);
        Camera camera = client.gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.position();
        Matrix4f viewProjection = camera.getViewRotationProjectionMatrix(new Matrix4f());
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();
        String currentDimension = client.level.dimension().identifier().toString();

        boolean enderChestMatch = false;
        for (ContainerRecord record : targets) {
            // Records flagged as confirmed gone are skipped, and so are records whose stored items
            // no longer match the query.
            if (record.integrityState() == IntegrityState.CONFIRMED_GONE) continue;
            Optional<ItemEntry> matchingItem = findMatchingItem(record, needle);
            if (matchingItem.isEmpty()) continue;

            // Ender chests are checked before the dimension filter, so the badge appears from any
            // dimension.
            if (record.key() instanceof ContainerKey.EnderChest) {
                enderChestMatch = true;
                continue;
            }
            if (!(record.key() instanceof ContainerKey.Positioned positioned)) continue;
            if (!positioned.dimensionId().equals(currentDimension) || !ConfigManager.config().showWaypointMarker) continue;

            ItemStack itemStack = resolveStack(matchingItem.get().itemId());
            // An id missing from the item registry resolves to an empty stack, and that target
            // gets no marker.
            if (itemStack.isEmpty()) continue;

            // With a merged position, the marker sits at the midpoint of both blocks: (10,64,5)
            // and (11,64,5) give (11.0, 64.5, 5.5). Otherwise it sits at the block centre.
            Vec3 pos = record.mergedPos() != null
                    ? new Vec3(
                    (positioned.pos().x() + record.mergedPos().x()) / 2.0 + 0.5,
                    (positioned.pos().y() + record.mergedPos().y()) / 2.0 + 0.5,
                    (positioned.pos().z() + record.mergedPos().z()) / 2.0 + 0.5)
                    : new Vec3(positioned.pos().x() + 0.5, positioned.pos().y() + 0.5, positioned.pos().z() + 0.5);

            Vec3 relative = pos.subtract(cameraPos);
            Vector4f clip = new Vector4f((float) relative.x, (float) relative.y, (float) relative.z, 1f);
            viewProjection.transform(clip);
            // A w near or below zero means the point is behind the camera or on its plane, and
            // dividing by it would mirror the marker.
            if (clip.w <= 0.05f) continue;

            float ndcX = clip.x / clip.w;
            float ndcY = clip.y / clip.w;
            // The 5% margin past the NDC edges keeps markers whose centre lies just off-screen.
            if (ndcX < -1.05f || ndcX > 1.05f || ndcY < -1.05f || ndcY > 1.05f) continue;

            // NDC maps to GUI pixels with x = -1 at 0 and x = 1 at the width, and y is flipped so
            // ndcY = 1 lands at the top. On a 320×240 GUI, NDC (0, 0.5) becomes (160, 60).
            int screenX = Math.round((ndcX * 0.5f + 0.5f) * screenWidth);
            int screenY = Math.round((1f - (ndcY * 0.5f + 0.5f)) * screenHeight);
            renderMarker(graphics, itemStack, screenX, screenY);
        }

        if (enderChestMatch && ConfigManager.config().showEnderChestBadge) {
            renderEnderChestBadge(graphics, screenWidth);
        }
    }

    /**
     * Top-level entries are all scanned before any nested ones, so a direct match wins over an
     * earlier entry that matches only through its contents.
     */
    private static Optional<ItemEntry> findMatchingItem(ContainerRecord record, String needleLowercase) {
        for (ItemEntry entry : record.items()) {
            if (ItemSearchIndex.matches(entry, needleLowercase)) return Optional.of(entry);
        }
        for (ItemEntry entry : record.items()) {
            for (ItemEntry nested : entry.nestedItems()) {
                if (ItemSearchIndex.matches(nested, needleLowercase)) return Optional.of(nested);
            }
        }
        return Optional.empty();
    }

    /**
     * Shown at the top-middle of the screen if any matching target is the ender chest,
     * which has no position to project a marker at.
     */
    private static void renderEnderChestBadge(GuiGraphicsExtractor graphics, int screenWidth) {
        Minecraft mc = Minecraft.getInstance();
        String message = Component.translatable("hud.bradevio.in_ender_chest").getString();
        int textWidth = mc.font.width(message);
        int x = screenWidth / 2 - textWidth / 2;
        int y = 4;
        graphics.fill(x - 4, y - 2, x + textWidth + 4, y + 9 + 2, 0xAA000000);
        graphics.text(mc.font, message, x, y, 0xFFDD33FF);
    }

    private static void renderMarker(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        int half = MARKER_SIZE / 2;
        long now = System.currentTimeMillis();
        // The glow alpha pulses between 20 and 200 on a cycle of about 1.57 s (2π × 250 ms).
        int pulseAlpha = (int) (110 + 90 * Math.sin(now / 250.0));
        int glowColor = (pulseAlpha << 24) | GLOW_RGB;
        graphics.fill(x - half - 5, y - half - 5, x + half + 5, y + half + 5, glowColor);
        graphics.outline(x - half - 3, y - half - 3, MARKER_SIZE + 6, MARKER_SIZE + 6, 0xC0FFC94D);

        // Six dots, spaced 60 degrees apart, orbit once every 3000 ms.
        double angleBase = (now % 3000L) / 3000.0 * Math.PI * 2.0;
        int dotCount = 6;
        double radius = half + 9.0;
        for (int i = 0; i < dotCount; i++) {
            double angle = angleBase + i * (Math.PI * 2.0 / dotCount);
            int dx = (int) Math.round(Math.cos(angle) * radius);
            // Scaling y by 0.45 flattens the orbit into an ellipse with a horizontal radius of 17
            // pixels (half 8 + 9) and a vertical radius of about 7.7.
            int dy = (int) Math.round(Math.sin(angle) * radius * 0.45);
            int dotAlpha = (int) (140 + 100 * Math.sin(angle * 2.0 + now / 300.0));
            // The raw sine gives 40 to 240, and the clamp raises the floor to 50 so no dot fades
            // out entirely.
            dotAlpha = Math.max(50, Math.min(255, dotAlpha));
            int dotColor = (dotAlpha << 24) | GLOW_RGB;
            graphics.fill(x + dx - 1, y + dy - 1, x + dx + 2, y + dy + 2, dotColor);
        }

        graphics.item(stack, x - half, y - half);
    }

    /**
     * Empty or unknown ids yield ItemStack.EMPTY, which the caller treats as meaning no marker.
     */
    private static ItemStack resolveStack(String itemId) {
        if (itemId.isEmpty()) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(itemId)).orElse(Items.AIR);
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }
}
