// Stand-in for Minecraft's Screen (the host game is not served): a title, a size, and buttons;
// ESC closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected static final int ESC = 256;

    protected final Component title;
    public int width, height;
    public final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {}

    protected <T extends Button> T addRenderableWidget(T button) {
        buttons.add(button);
        return button;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (Button b : buttons) b.extractRenderState(g);
    }

    /** A key pressed while the screen is open. */
    public void keyPressed(int key) {
        if (key == ESC) onClose();
    }

    public void onClose() { Minecraft.getInstance().setScreenAndShow(null); }
}
