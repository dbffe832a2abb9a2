// Stand-in game's start (the host game is not served): boots the loader stand-in (mixins
// applied), creates the game, calls the mods' client entrypoints, then reads commands from
// standard input, one a line, and prints one status line after each.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import mibetor.boathud.BoatHudSound;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public final class Main {
    private static int chatSeen = 0, soundsSeen = 0;

    private Main() {}

    /**
     * Command-line arguments are ignored, whereas the game's main parses its launch options from
     * them.
     */
    public static void main(String[] args) throws IOException {
        Minecraft mc = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) System.out.println(command(mc, line));
    }

    public static Minecraft start() {
        ModLoading.boot();
        Minecraft mc = new Minecraft();
        ModLoading.invokeEntrypoints("client");
        return mc;
    }

    /** Runs one command line, draws a frame and answers the status line. */
    public static String command(Minecraft mc, String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "click" -> mc.screen.buttons.stream().filter(b -> b.getMessage().getString().contains(rest))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no button " + rest)).onPress();
                case "set" -> {
                    String[] tv = rest.split("\\s+(?=\\S+$)"); // the last word is the value
                    ((ClothConfigScreen) mc.screen).set(tv[0], tv.length > 1 ? tv[1] : "");
                }
                case "block" -> {
                    String[] b = rest.split("\\s+");
                    mc.level.setBlock(new BlockPos(Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3])),
                            Blocks.byName(b[0]));
                }
                case "mount" -> mc.player.startRiding(mc.level.boat);
                case "dismount" -> mc.player.stopRiding();
                case "shot" -> mc.render().save(new File(rest));
                default -> hold(mc, line.trim().isEmpty() ? new String[0] : line.trim().split("\\s+"));
            }
        } catch (RuntimeException | IOException e) {
            return "error: " + e.getMessage();
        }
        return status(mc);
    }

    private static void hold(Minecraft mc, String[] words) {
        int ticks = 1;
        List<String> keys = new ArrayList<>(Arrays.asList(words));
        if (!keys.isEmpty() && keys.get(keys.size() - 1).matches("\\d+")) ticks = Integer.parseInt(keys.remove(keys.size() - 1));
        int[] codes = keys.stream().mapToInt(InputConstants::keyCode).toArray();
        for (int c : codes) mc.press(c);
        for (int i = 0; i < ticks; i++) mc.tick();
        for (int c : codes) mc.release(c);
    }

    private static String status(Minecraft mc) {
        mc.render();
        List<String> chat = mc.player.chat.subList(chatSeen, mc.player.chat.size());
        List<String> sounds = mc.getSoundManager().log.subList(soundsSeen, mc.getSoundManager().log.size());
        String line = String.format("tick=%d speed=%.2f gear=%d rpm=%.2f turbo=%.2f screen=%s texts=%s chat=%s sounds=%s",
                mc.level.getGameTime(), mc.level.boat.getDeltaMovement().horizontalDistance() * 20, BoatHudSound.gear,
                BoatHudSound.rpm, BoatHudSound.turbo, mc.screen == null ? "-" : mc.screen.getTitle().getString(),
                mc.frame.texts, chat, sounds);
        chatSeen = mc.player.chat.size();
        soundsSeen = mc.getSoundManager().log.size();
        return line.replace('\n', ' ');
    }
}
