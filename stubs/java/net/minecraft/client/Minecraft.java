// Stand-in for the Minecraft client (the host game is not served): a window, a level with a
// blue-ice floor and a boat the player rides, key handling, screens, sounds, packs, and a tick and
// a frame as the game runs them. Nothing is shown on a display; a frame is drawn into an image.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Font font = new Font();
    public final Level level = new Level();
    public final LocalPlayer player = new LocalPlayer(new KeyboardInput(options));
    public Screen screen;
    public GuiGraphicsExtractor frame;
    public int reloads;
    private final Window window = new Window(1920, 1080, 4);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final PackRepository packRepository = new PackRepository();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
        level.boat.setPos(0.5, 1, 0.5);
        player.setPos(0.5, 1, 0.5);
        player.startRiding(level.boat);
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public TextureManager getTextureManager() { return textureManager; }

    public PackRepository getResourcePackRepository() { return packRepository; }

    public CompletableFuture<Void> reloadResourcePacks() {
        reloads++;
        return CompletableFuture.completedFuture(null);
    }

    /** Runs the task on the client thread at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void press(int key) {
        window.keysDown.add(key);
        if (screen == null) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        } else {
            screen.keyPressed(key);
        }
    }

    public void release(int key) {
        window.keysDown.remove(key);
        KeyMapping.set(key, false);
    }

    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        if (screen == null) player.input.tick();
        level.tick();
        soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws the HUD elements, then the open screen. */
    public GuiGraphicsExtractor render() {
        frame = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        HudElementRegistry.extractAll(frame, deltaTracker);
        if (screen != null) screen.extractRenderState(frame, 0, 0, 1f);
        return frame;
    }
}
