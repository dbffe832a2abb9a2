// Stand-in for Minecraft's TextureManager (the host game is not served): registered textures, and
// PNG textures read from the classpath assets.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, DynamicTexture> registered = new HashMap<>();
    private final Map<Identifier, BufferedImage> loaded = new HashMap<>();

    public void register(Identifier id, DynamicTexture texture) { registered.put(id, texture); }

    /** The texture's image, or null when there is none. */
    public BufferedImage image(Identifier id) {
        if (registered.containsKey(id)) return registered.get(id).getPixels().image;
        return loaded.computeIfAbsent(id, i -> {
            try (InputStream in = TextureManager.class.getClassLoader()
                    .getResourceAsStream("assets/" + i.getNamespace() + "/" + i.getPath())) {
                return in == null ? null : ImageIO.read(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
