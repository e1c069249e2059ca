// Stand-in for Minecraft's KeyMapping (the game is not rebuilt here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, Category category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    /** True once per press that has not been consumed yet. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** True if a screen's key press is this mapping's key. */
    public boolean matches(KeyEvent event) {
        return event.key() == defaultKey;
    }

    public String getName() {
        return name;
    }

    /** The GLFW key code the mapping is bound to. */
    public int getDefaultKey() {
        return defaultKey;
    }

    public Category getCategory() {
        return category;
    }

    /** Host control: one press of the bound key. */
    public void press() {
        clickCount++;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
