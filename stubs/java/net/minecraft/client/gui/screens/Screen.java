// Stand-in for Minecraft's Screen (the game is not rebuilt here). No mixin runtime runs here, so it
// carries the mod's ScreenAccessor as the applied mixin would.
package net.minecraft.client.gui.screens;

import dev.bradevio.client.mixin.ScreenAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ScreenAccessor {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** Focus has no effect here: the host types into a box that it names. */
    protected void setInitialFocus(GuiEventListener listener) {
    }

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only the children that are AbstractWidget, in the order they were added and with
        // no background, where Minecraft's screen renders a background and a separate renderables
        // list.
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget) {
                widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }
    }

    public List<GuiEventListener> children() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public GuiEventListener bradevio$addRenderableWidget(GuiEventListener widget) {
        return addRenderableWidget(widget);
    }
}
