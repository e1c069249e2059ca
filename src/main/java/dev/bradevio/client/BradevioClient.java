package dev.bradevio.client;

import dev.bradevio.BradevioCore;
import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.capture.ContainerCaptureService;
import dev.bradevio.client.capture.ContainerOpenTracker;
import dev.bradevio.client.config.ConfigManager;
import dev.bradevio.client.gui.BrowserScreen;
import dev.bradevio.client.gui.ContainerManagePanel;
import dev.bradevio.client.gui.DeferredScreenOpen;
import dev.bradevio.client.input.BradevioKeyMappings;
import dev.bradevio.client.integrity.IntegritySweepService;
import dev.bradevio.client.mixin.AbstractContainerScreenAccessor;
import dev.bradevio.client.render.ScreenMatchHighlighter;
import dev.bradevio.client.render.SearchBarHudElement;
import dev.bradevio.client.render.WaypointHudElement;
import dev.bradevio.client.render.WaypointTracker;
import dev.bradevio.persistence.MemoryBankRepository;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side entry point: where all the wiring is in one place.
 *
 * <p>Order of setup:
 * <ul>
 *   <li>{@link ConfigManager#init} — before anything reads the config.</li>
 *   <li>{@link ActiveBankManager} creation, then the capture and manage-panel services that use
 *       it.</li>
 *   <li>JOIN/DISCONNECT listeners — load and drop the active bank per world/server.</li>
 *   <li>The integrity service, after JOIN's bank loading, so its age sweep sees the joined bank.</li>
 *   <li>HUD elements for the waypoint and the search bar, then {@link ScreenMatchHighlighter}.</li>
 *   <li>Key handling on the end of each client tick, and quick search in container screens.</li>
 * </ul>
 */
public final class BradevioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Key mappings are set up first, because the end-of-tick handler below reads OPEN_BROWSER
        // and QUICK_SEARCH.
        BradevioKeyMappings.init();
        ConfigManager.init(FabricLoader.getInstance().getConfigDir().resolve("bradevio"));

        // The repository uses the same "bradevio" folder under the config directory as the config.
        MemoryBankRepository repository = new MemoryBankRepository(
                FabricLoader.getInstance().getConfigDir().resolve("bradevio"));
        // This one manager is shared by every service below. Constructing it also makes it the
        // value of ActiveBankManager.instance().
        ActiveBankManager bankManager = new ActiveBankManager(repository);

        ContainerOpenTracker openTracker = new ContainerOpenTracker();
        openTracker.register();

        // The tracker records the clicked block and the capture service consumes that record when
        // the screen opens, so the tracker must exist first.
        ContainerCaptureService captureService = new ContainerCaptureService(openTracker, bankManager);
        captureService.register();

        ContainerManagePanel.register(captureService, bankManager);

        DeferredScreenOpen.register();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> bankManager.onWorldJoin(client));
        // The bank is saved before it is dropped. The waypoint is cleared so it does not carry
        // over into the next world or server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            bankManager.onWorldLeave();
            WaypointTracker.clear();
        });
        // JOIN listeners run in registration order, so the bank is loaded before the age sweep.
        new IntegritySweepService(bankManager).register();

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(BradevioCore.MOD_ID, "waypoint"),
                new WaypointHudElement()
        );
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(BradevioCore.MOD_ID, "search_bar_bridge"),
                new SearchBarHudElement(bankManager)
        );
        ScreenMatchHighlighter.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Every queued click is consumed in the loop. A click made while another screen is
            // open is discarded and does not fire later.
            while (BradevioKeyMappings.OPEN_BROWSER.consumeClick()) {
                if (client.screen == null) {
                    client.setScreenAndShow(new BrowserScreen(bankManager));
                }
            }
            while (BradevioKeyMappings.QUICK_SEARCH.consumeClick()) {
                quickSearch(client, bankManager);
            }
        });
        // The game clicks no key mapping while a screen is open; a container screen gets its key
        // presses itself, so QUICK_SEARCH is matched there too.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof AbstractContainerScreen<?>) {
                ScreenKeyboardEvents.afterKeyPress(screen).register((s, event) -> {
                    if (BradevioKeyMappings.QUICK_SEARCH.matches(event)) {
                        quickSearch(client, bankManager);
                    }
                });
            }
        });

        BradevioCore.LOGGER.info("Where Did I Put That? client is ready.");
    }

    /**
     * Opens the browser searching the hovered item. This only acts over a non-empty hovered slot of
     * a container screen. Any other press is dropped.
     */
    private static void quickSearch(Minecraft client, ActiveBankManager bankManager) {
        if (client.screen instanceof AbstractContainerScreen<?> containerScreen) {
            // The hovered slot is not public, so it is read through the accessor mixin.
            Slot hovered = ((AbstractContainerScreenAccessor) containerScreen).bradevio$getHoveredSlot();
            if (hovered != null && hovered.hasItem()) {
                client.setScreenAndShow(new BrowserScreen(bankManager, searchTermFor(hovered.getItem())));
            }
        }
    }

    /** Registry ID of the stack's item, used as the quick-search term; empty if it has none. */
    private static String searchTermFor(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null ? id.toString() : "";
    }
}
