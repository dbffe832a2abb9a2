// Stand-in for Minecraft's GUI drawing (the host game is not served): draws into an ARGB image at
// GUI size through pose(), keeps each text and texture region it drew so a frame can be read, and
// saves the image as PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2fStack;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<String> texts = new ArrayList<>();
    /** Each blit as "texture u,v". */
    public final List<String> blits = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public int guiWidth() { return image.getWidth(); }

    public int guiHeight() { return image.getHeight(); }

    public Matrix3x2fStack pose() { return pose; }

    private Graphics2D posed() {
        g.setTransform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        return g;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        Graphics2D p = posed();
        p.setColor(new Color(argb, true));
        p.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /**
     * The shadow flag is ignored and no drop shadow is drawn, whereas the game's text call draws
     * one when it is true.
     */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(text);
        Graphics2D p = posed();
        p.setFont(font.awt);
        p.setColor(new Color(argb, true));
        p.drawString(text, x, y + 7);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        text(font, text.getString(), x, y, argb, shadow);
    }

    /**
     * The pipeline and the texture size are ignored. u and v are read as pixel offsets straight
     * into the loaded image rather than scaled by textureWidth and textureHeight.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
        blits.add(texture + " " + (int) u + "," + (int) v);
        BufferedImage tex = Minecraft.getInstance().getTextureManager().image(texture);
        if (tex == null) return;
        posed().drawImage(tex, x, y, x + width, y + height, (int) u, (int) v, (int) u + width, (int) v + height, null);
    }

    public void nextStratum() {}

    public void save(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }
}
