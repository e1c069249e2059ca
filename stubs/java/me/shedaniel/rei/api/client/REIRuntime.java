// Stand-in for REI's REIRuntime (REI is not rebuilt here).
package me.shedaniel.rei.api.client;

import me.shedaniel.rei.api.client.gui.widgets.TextField;

public final class REIRuntime {
    private static final REIRuntime INSTANCE = new REIRuntime();

    private final TextField searchTextField = new TextField();

    private REIRuntime() {
    }

    public static REIRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * Never null in this stub; REI's can be null.
     */
    public TextField getSearchTextField() {
        return searchTextField;
    }
}
