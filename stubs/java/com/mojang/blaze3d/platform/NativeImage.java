// Stand-in for the game's NativeImage (the host game is not served): an ARGB image in memory.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;

public class NativeImage {
    public final BufferedImage image;

    public NativeImage(int width, int height, boolean useCalloc) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void setPixel(int x, int y, int argb) { image.setRGB(x, y, argb); }

    public int getPixel(int x, int y) { return image.getRGB(x, y); }
}
