package dev.bradevio.client.mixin;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link Screen}'s {@code addRenderableWidget} so widgets can be added to any screen.
 */
@Mixin(Screen.class)
public interface ScreenAccessor {

    /**
     * The widget is registered for both drawing and input handling.
     */
    @Invoker("addRenderableWidget")
    GuiEventListener bradevio$addRenderableWidget(GuiEventListener widget);
}
