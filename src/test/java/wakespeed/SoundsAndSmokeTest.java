/*
 * Checks the mod's sounds and particles while driving. The engine, turbo, clutch and gear sounds
 * must start. Engine volume and pitch and turbo pitch must track rpm and boost. Skid sounds and
 * dust smoke must come with sliding and hard braking, white smoke with a burnout, and vanilla
 * paddle sounds must stay muted unless turned back on. playing finds a currently playing sound by
 * its full identifier, or null when there is none.
 */
package wakespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wakespeed.TestGame.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mibetor.boathud.BoatHudSound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

class SoundsAndSmokeTest {
    @BeforeEach
    void fresh() { reset(); }

    private static SoundInstance playing(String id) {
        return MC.getSoundManager().playing.stream().filter(s -> s.getIdentifier().toString().equals(id))
                .findFirst().orElse(null);
    }

    @Test
    void engineTurboShiftAndSkidSoundsFollowTheEngine() {
        int mark = soundMark();
        run("W 60");
        List<String> started = soundsFrom(mark);
        for (String id : List.of("turbo_whine", "clutch", "gear_shift")) {
            assertTrue(started.stream().anyMatch(s -> s.startsWith("wakespeed:" + id)), id + " in " + started);
        }
        SoundInstance engine = playing("wakespeed:engine_loop"), turbo = playing("wakespeed:turbo_whine");
        // The game ticks its sounds before the mod's tick handler moves the engine on.
        float rpm = BoatHudSound.rpm, boost = BoatHudSound.turbo;
        run("W");
        // With rpm 0.5 the engine volume would be 0.06 + 0.19 = 0.25 and its pitch 0.70 + 0.375 =
        // 1.075.
        assertEquals(0.06f + rpm * 0.38f, engine.getVolume(), 0.01);
        assertEquals(0.70f + rpm * 0.75f, engine.getPitch(), 0.01);
        assertEquals(0.55f + boost * 0.70f, turbo.getPitch(), 0.001);
        // An engine volume setting of 0 silences the loop on the next tick.
        engine().volume_engine = 0;
        run("W");
        assertEquals(0f, engine.getVolume());
        run("S 2");
        assertTrue(playing("wakespeed:drift_skid") != null, "brake skid");
        // After braking and forty idle ticks, both the skid and the turbo whine must have stopped.
        run("S 10", "40");
        assertTrue(playing("wakespeed:drift_skid") == null && playing("wakespeed:turbo_whine") == null);
    }

    @Test
    void slidingAndHardBrakingSmokeTheTyres() {
        run("W 60", "A 60");
        assertTrue(BoatHudSound.driftActive);
        assertTrue(MC.level.particles.stream().anyMatch(p -> p instanceof DustParticleOptions));
        assertTrue(playing("wakespeed:drift_skid") != null, "drift skid");
        // Reset between the two halves so brake smoke is seen on its own.
        reset();
        boat().setDeltaMovement(0, 0, 1.0);
        run("S 2");
        assertTrue(MC.level.particles.stream().anyMatch(p -> p instanceof DustParticleOptions), "brake smoke");
        assertFalse(MC.level.particles.contains(ParticleTypes.WHITE_SMOKE));
    }

    @Test
    void aSlowWideSlideInPlaceIsABurnout() {
        // Facing +Z and sliding sideways at 5 blocks a second: 90 degrees, within 6 blocks a second.
        boat().setDeltaMovement(0.25, 0, 0);
        // Nineteen ticks of this slide give no white smoke; two more ticks do.
        run("19");
        assertFalse(MC.level.particles.contains(ParticleTypes.WHITE_SMOKE));
        run("2");
        assertTrue(MC.level.particles.contains(ParticleTypes.WHITE_SMOKE));
    }

    @Test
    void vanillaPaddleSoundsAreMutedByTheSetting() {
        int mark = soundMark();
        run("W 30");
        assertFalse(soundsFrom(mark).stream().anyMatch(s -> s.contains("paddle")));
        // With muting off, the land paddle sound plays, since the boat is on ice.
        engine().mute_vanilla_boat = false;
        mark = soundMark();
        run("W 30");
        assertTrue(soundsFrom(mark).stream().anyMatch(s -> s.startsWith("minecraft:entity.boat.paddle_land")));
    }
}
