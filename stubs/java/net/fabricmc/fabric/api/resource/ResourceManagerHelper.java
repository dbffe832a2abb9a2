// Replacement for Fabric API's resource helper (not served): registers a mod's built-in pack
// with the game's pack repository.
package net.fabricmc.fabric.api.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ResourceManagerHelper {
    private ResourceManagerHelper() {}

    /** Registers id as a pack when the mod holds resourcepacks/<path>/pack.mcmeta; answers whether it did. */
    public static boolean registerBuiltinResourcePack(Identifier id, ModContainer container, Component displayName,
            ResourcePackActivationType activationType) {
        try (InputStream in = new URL(container.root(), "resourcepacks/" + id.getPath() + "/pack.mcmeta").openStream()) {
            Minecraft.getInstance().getResourcePackRepository().register(id.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
