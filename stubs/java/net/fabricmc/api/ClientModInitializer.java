// Stand-in for Fabric Loader's client entrypoint type (the host's loader is not served).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
