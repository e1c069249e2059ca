// Stand-in for Minecraft's KeyEvent (the game is not rebuilt here).
package net.minecraft.client.input;

/** A key press that a screen receives; key is the GLFW key code. */
public record KeyEvent(int key) {
}
