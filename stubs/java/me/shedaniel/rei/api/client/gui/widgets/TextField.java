// Stand-in for REI's TextField (REI is not rebuilt here).
package me.shedaniel.rei.api.client.gui.widgets;

public class TextField {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
