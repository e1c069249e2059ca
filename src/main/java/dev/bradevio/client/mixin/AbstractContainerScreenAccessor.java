package dev.bradevio.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read-only access to {@link AbstractContainerScreen} internals: the currently hovered slot,
 * and the screen's top-left origin.
 */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    /**
     * Null when the cursor is over no slot.
     */
    @Accessor("hoveredSlot")
    Slot bradevio$getHoveredSlot();

    /**
     * Slot x and y are relative to this origin, so leftPos and topPos are added for screen
     * coordinates.
     */
    @Accessor("leftPos")
    int bradevio$getLeftPos();

    @Accessor("topPos")
    int bradevio$getTopPos();
}
