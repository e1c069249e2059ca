/*
 * Adds a manage button to each container screen after it initialises, but only when the capture
 * service reports a current record. The button sits just above the screen's left edge and, when
 * clicked, asks DeferredScreenOpen to show the details screen for that record, so the switch
 * happens at the end of the client tick rather than inside the click.
 */
package dev.bradevio.client.gui;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.client.capture.ContainerCaptureService;
import dev.bradevio.client.mixin.AbstractContainerScreenAccessor;
import dev.bradevio.client.mixin.ScreenAccessor;
import dev.bradevio.data.ContainerRecord;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;

/**
 * Injects a small "Manage" button into any container screen the player has a stored
 * {@link ContainerRecord} for (see {@link ContainerCaptureService#currentRecord()}), adding the
 * button as a regular child widget of the screen.
 */
public final class ContainerManagePanel {

    private ContainerManagePanel() {
    }

    public static void register(ContainerCaptureService captureService, ActiveBankManager bankManager) {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
                return;
            }
            // The record is read once when the screen initialises, so the button keeps opening
            // that record even if the current one changes later.
            ContainerRecord record = captureService.currentRecord();
            if (record == null) {
                return;
            }
            AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) containerScreen;
            int x = accessor.bradevio$getLeftPos();
            // Placed 20 px above the container area's top, but never above y 4, so it stays on
            // screen; a top of 10 gives 4.
            int y = Math.max(4, accessor.bradevio$getTopPos() - 20);
            Button button = Button.builder(Component.translatable("screen.bradevio.details.manage_button"),
                            b -> DeferredScreenOpen.request(() -> new ContainerDetailsScreen(bankManager, record)))
                    .bounds(x, y, 72, 16).build();
            ((ScreenAccessor) screen).bradevio$addRenderableWidget(button);
        });
    }
}
