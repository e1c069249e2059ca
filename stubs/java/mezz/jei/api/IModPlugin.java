// Stand-in for JEI's IModPlugin (JEI is not rebuilt here).
package mezz.jei.api;

import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;

public interface IModPlugin {
    Identifier getPluginUid();

    void onRuntimeAvailable(IJeiRuntime jeiRuntime);

    void onRuntimeUnavailable();
}
