// Stand-in for Fabric Loader's ClientModInitializer (the loader is not rebuilt here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
