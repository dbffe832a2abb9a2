package wakespeed;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jaltatia.config.JaltaTiaConfig;
import mibetor.boathud.BoatEngineConfig;
import mibetor.boathud.BoatHudSound;
import mibetor.hud.BoatHudConfig;
import mibetor.hud.ConfigEnums;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.block.Blocks;

/** The stand-in game, started once through its own start, driven by its commands. */
final class TestGame {
    static final Path DIR;
    static final Minecraft MC;

    static {
        try {
            DIR = Files.createTempDirectory("wakespeed");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("game.dir", DIR.toString());
        MC = Main.start();
    }

    private TestGame() {}

    /** Runs the commands; answers the last status line. */
    static String run(String... commands) {
        String status = null;
        for (String c : commands) status = Main.command(MC, c);
        return status;
    }

    /** Binds the mapping whose name holds the text to the key on the Key Binds screen, as a player does. */
    static void rebind(String name, String key) {
        MC.setScreenAndShow(null);
        run("F9", "click Key", "click " + name, key, "ESC", "ESC");
    }

    /** Out of the boat for a tick (the mod resets), defaults back, the boat at rest at the origin. */
    static void reset() {
        MC.setScreenAndShow(null);
        MC.player.stopRiding();
        MC.tick();
        defaults(engine(), new BoatEngineConfig());
        defaults(hud(), new BoatHudConfig());
        defaults(JaltaTiaConfig.getConfig(), new JaltaTiaConfig());
        // Auto would switch the ice pack after 12 ticks and clear the held keys.
        hud().ice_concrete_2 = ConfigEnums.ice_concrete.Off;
        MC.level.blocks.clear();
        MC.level.particles.clear();
        MC.level.floor = Blocks.BLUE_ICE;
        boat().setPos(0.5, 1, 0.5);
        boat().setDeltaMovement(0, 0, 0);
        boat().setYRot(0);
        MC.player.setYRot(0);
        MC.player.startRiding(boat());
        MC.tick();
    }

    private static <T> void defaults(T config, T fresh) {
        try {
            for (Field f : config.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) f.set(config, f.get(fresh));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static BoatEngineConfig engine() { return mibetor.boathud.Common.cfg(); }

    static BoatHudConfig hud() { return mibetor.hud.Common.CONFIG; }

    static AbstractBoat boat() { return MC.level.boat; }

    /** Boat speed in blocks per second. */
    static double speed() { return boat().getDeltaMovement().horizontalDistance() * 20; }

    static int gear() { return BoatHudSound.gear; }

    /** The sounds started from the given log size on. */
    static List<String> soundsFrom(int mark) {
        List<String> log = MC.getSoundManager().log;
        return List.copyOf(log.subList(mark, log.size()));
    }

    static int soundMark() { return MC.getSoundManager().log.size(); }

    /** Starts the game in a process of its own, as the README does, and feeds it the input. */
    static List<String> startGame(Path dir, String input) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Djdk.attach.allowAttachSelf=true", "-Dgame.dir=" + dir,
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(out);
        return out.lines().toList();
    }

    /** Fails unless the status line shows every part. */
    static void assertShows(String status, String... parts) {
        for (String part : parts) {
            if (!status.contains(part)) throw new AssertionError(part + " not in " + status);
        }
    }

    /** The texts the last frame drew. */
    static List<String> texts() { return MC.frame.texts; }
}
