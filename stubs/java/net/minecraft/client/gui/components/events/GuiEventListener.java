// Stand-in for Minecraft's GuiEventListener (the game is not rebuilt here).
package net.minecraft.client.gui.components.events;

/** Anything a screen holds as a child; the host sends it clicks and text. */
public interface GuiEventListener {
}
