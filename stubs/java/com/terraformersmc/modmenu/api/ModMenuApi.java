// Stand-in for Mod Menu's ModMenuApi (Mod Menu is not rebuilt here).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
