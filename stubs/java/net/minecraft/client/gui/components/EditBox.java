// Stand-in for Minecraft's EditBox (the game is not rebuilt here).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** The host types into it through setValue, which cuts the text to the max length and calls the responder. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws an outline and the whole value at a fixed inset, with no cursor, selection or
        // scrolling, unlike Minecraft's edit box.
        graphics.outline(x, y, width, height, 0xFFA0A0A0);
        if (value.isEmpty() && hint != null) {
            graphics.text(font, hint, x + 4, y + (height - 8) / 2, 0xFF707070);
        } else {
            graphics.text(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
        }
    }
}
