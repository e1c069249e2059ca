// Stand-in for Minecraft's AbstractContainerScreen (the game is not rebuilt here). No mixin runtime
// runs here, so it carries the mod's AbstractContainerScreenAccessor as the applied mixin would.
package net.minecraft.client.gui.screens.inventory;

import dev.bradevio.client.mixin.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
        implements AbstractContainerScreenAccessor {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    /** Host control: the mouse rests over this menu slot. */
    public void hoverSlot(int index) {
        hoveredSlot = menu.slots.get(index);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Draws each filled slot's item at its offset from the panel corner, but no panel, labels,
        // slot highlight or tooltip, which Minecraft's container screen also renders.
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) {
                graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            }
        }
    }

    @Override
    public Slot bradevio$getHoveredSlot() {
        return hoveredSlot;
    }

    @Override
    public int bradevio$getLeftPos() {
        return leftPos;
    }

    @Override
    public int bradevio$getTopPos() {
        return topPos;
    }
}
