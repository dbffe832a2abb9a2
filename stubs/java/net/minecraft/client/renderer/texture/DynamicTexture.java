// Stand-in for Minecraft's DynamicTexture (the host game is not served): a texture drawn from an
// image in memory.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) { this.pixels = pixels; }

    public NativeImage getPixels() { return pixels; }

    /** Nothing to send: frames read the image directly. */
    public void upload() {}
}
