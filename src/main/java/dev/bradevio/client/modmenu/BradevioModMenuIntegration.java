/*
 * Gives Mod Menu a config screen factory, the BradevioConfigScreen constructor reference, which
 * Mod Menu calls when the user opens this mod's settings.
 */
package dev.bradevio.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.bradevio.client.gui.config.BradevioConfigScreen;

/**
 * Registers the built-in config screen with Mod Menu.
 */
public final class BradevioModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BradevioConfigScreen::new;
    }
}
