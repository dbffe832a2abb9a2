/*
 * Drives the boat through the game's command loop and checks the engine model. It covers the auto
 * and manual gearboxes, reverse, engine braking, EV mode, turbo blow-offs by driving style, brake
 * strength, land-as-ice friction, hotkeys that save the config, and a custom throttle binding.
 * Each test starts from reset, with the boat still on blue ice at the origin and every config at
 * its default. Commands such as "W 100" pair a key with a count of ticks. Gear, speed, rpm, turbo
 * and the sound log are then read back.
 */
package wakespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wakespeed.TestGame.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mibetor.boathud.BoatHudSound;
import mibetor.hud.ConfigEnums;
import net.minecraft.world.level.block.Blocks;

class DrivingTest {
    @BeforeEach
    void fresh() { reset(); }

    /**
     * Changes the live engine config; reset puts the default gearbox back before the next test.
     */
    private static void manual() { engine().gearbox_2 = ConfigEnums.gearbox.Manual; }

    @Test
    void autoGearboxClimbsOnThrottleThenParksAndReversesOnTheBrake() {
        run("W 100");
        assertTrue(gear() >= 3, "gear " + gear());
        assertTrue(BoatHudSound.rpm > 0.8f && BoatHudSound.turbo > 0.9f);
        double fast = speed();
        run("S 3");
        // Three brake ticks must shed more than 40 % of the top speed.
        assertTrue(speed() < fast * 0.6);
        List<Integer> gears = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            run("S");
            gears.add(gear());
        }
        // Under braking the gear must reach neutral (0) before reverse (-1). If reverse never
        // shows, indexOf gives -1, which is not greater than neutral's index, so the check fails.
        assertTrue(gears.indexOf(0) >= 0 && gears.indexOf(-1) > gears.indexOf(0), gears.toString());
    }

    @Test
    void autoUpshiftWaitsForTwelveTicksAtTheRedLine() {
        List<Float> rpms = new ArrayList<>();
        // Rpm is recorded before each throttle tick until second gear is reached, so the list ends
        // with the ticks that led up to the shift.
        while (gear() < 2) {
            rpms.add(BoatHudSound.rpm);
            run("W");
        }
        // Speed alone asked for 2nd long before: the shift came on the 12th tick at the red line.
        assertTrue(speed() > 20);
        int n = rpms.size();
        // With n entries, the one at n - 12 is still under the 0.97 red line, and the last eleven
        // are at or above it.
        assertTrue(rpms.get(n - 12) < 0.97f, rpms.toString());
        for (float r : rpms.subList(n - 11, n)) assertTrue(r >= 0.97f, rpms.toString());
    }

    @Test
    void autoReverseHoldsUntilRollingForwardAtOneTenth() {
        // Sixty brake ticks from rest end in reverse.
        run("S 60");
        assertEquals(-1, gear());
        // A z movement of 0.05 a tick is 1 block a second and keeps reverse. A z movement of 0.3
        // is 6 blocks a second and drops the box to neutral.
        boat().setDeltaMovement(0, 0, 0.05);
        run("S");
        assertEquals(-1, gear());
        boat().setDeltaMovement(0, 0, 0.3);
        run("S");
        assertEquals(0, gear());
    }

    @Test
    void manualGearboxShiftsAndEachGearHasItsTopSpeed() {
        manual();
        // X shifts up. Eighty throttle ticks let each gear reach its top speed: first must land
        // between 4 and 6.5 blocks a second, second between 9 and 12.5.
        run("X", "W 80");
        assertEquals(1, gear());
        assertTrue(speed() > 4 && speed() < 6.5, "1st " + speed());
        run("X", "W 80");
        assertEquals(2, gear());
        assertTrue(speed() > 9 && speed() < 12.5, "2nd " + speed());
        run("Z");
        assertEquals(1, gear());
        run("Z");
        assertEquals(0, gear());
        // From neutral, two more Z presses must end in reverse.
        run("Z", "Z");
        assertEquals(-1, gear());
    }

    @Test
    void manualNeutralCoastsReverseSettlesAndClutchDropsToIdle() {
        manual();
        // Into first, build speed, then back to neutral. Throttle in neutral must not add any
        // speed.
        run("X", "W 40", "Z");
        double coast = speed();
        run("W 30");
        assertEquals(0, gear());
        assertTrue(speed() <= coast, "neutral gained speed");
        // The boat is stopped first so the throttle then drives it backward. After 80 ticks the z
        // movement must be below -0.1, and change less than 0.005 over 20 more ticks, so it has
        // settled.
        boat().setDeltaMovement(0, 0, 0);
        run("Z", "W 80");
        double back = boat().getDeltaMovement().z;
        run("W 20");
        assertTrue(back < -0.1 && Math.abs(boat().getDeltaMovement().z - back) < 0.005, "reverse " + back);
        // Two upshifts take the box from reverse to first. Throttle with the clutch (C) held must
        // leave rpm near idle, under 0.2.
        run("X", "X", "W C 20");
        assertTrue(BoatHudSound.rpm < 0.2f, "clutch rpm " + BoatHudSound.rpm);
    }

    @Test
    void manualEngineBrakesOffThrottleUnlessTheClutchIsIn() {
        manual();
        // Second gear at speed. The same start velocity is coasted twice, clutched and unclutched,
        // and the unclutched run must lose more than 2 blocks a second extra.
        run("X", "X", "W 60");
        net.minecraft.world.phys.Vec3 start = boat().getDeltaMovement();
        run("C 10");
        double clutched = speed();
        // Restores the saved velocity so both runs start equal.
        boat().setDeltaMovement(start);
        run("10");
        assertTrue(speed() < clutched - 2, speed() + " vs " + clutched);
    }

    @Test
    void evModeHasOneGearNoTurboAndRpmFollowsSpeed() {
        engine().ev_mode = true;
        int mark = soundMark();
        // The engine sound takes the mode when it starts.
        run("dismount", "1", "mount", "W 80");
        assertEquals(1, gear());
        assertEquals(0f, BoatHudSound.turbo);
        // In EV mode rpm is speed over 44 blocks a second, capped at 1. For example, 22 blocks a
        // second gives 0.5.
        assertEquals(Math.min(1.0, speed() / 44), BoatHudSound.rpm, 0.05);
        // The motor sound must play and the engine loop must not.
        assertTrue(soundsFrom(mark).stream().anyMatch(s -> s.startsWith("wakespeed:motor")));
        assertFalse(soundsFrom(mark).stream().anyMatch(s -> s.startsWith("wakespeed:engine_loop")));
    }

    /**
     * Brings second gear up to speed in the given style, lifts off for nine ticks, and returns the
     * sounds started in that window.
     */
    private static List<String> offThrottleInSecond(ConfigEnums.driving_mode style) {
        manual();
        engine().driving_mode_2 = style;
        run("X", "X", "W 60");
        int mark = soundMark();
        run("9");
        return soundsFrom(mark);
    }

    @Test
    void rallyHoldsTheTurboWithSoftBlowOffs() {
        List<String> sounds = offThrottleInSecond(ConfigEnums.driving_mode.Rally);
        assertTrue(BoatHudSound.turbo >= 0.70f, "turbo " + BoatHudSound.turbo);
        assertTrue(sounds.contains("wakespeed:blowoff 0.22 0.62"), sounds.toString());
    }

    @Test
    void civilianDecaysTheTurboAndBlowsOffOnceOnRelease() {
        List<String> sounds = offThrottleInSecond(ConfigEnums.driving_mode.Civilian);
        assertTrue(BoatHudSound.turbo < 0.5f, "turbo " + BoatHudSound.turbo);
        // Civilian must blow off exactly once in those nine ticks.
        assertEquals(1, sounds.stream().filter(s -> s.startsWith("wakespeed:blowoff")).count(), sounds.toString());
    }

    @Test
    void civilianBlowOffNeedsFullBoostAtRelease() {
        manual();
        engine().driving_mode_2 = ConfigEnums.driving_mode.Civilian;
        // Five throttle ticks in first leave the boost under 0.98, so the release that follows
        // must stay silent.
        run("X", "W 5");
        assertTrue(BoatHudSound.turbo < 0.98f);
        int mark = soundMark();
        run("5");
        assertFalse(soundsFrom(mark).stream().anyMatch(s -> s.startsWith("wakespeed:blowoff")));
    }

    /**
     * Gives the speed after three brake ticks from 1 block a tick (20 blocks a second) at the
     * given strength. It calls reset itself so the three runs do not affect each other.
     */
    private static double afterBraking(int strength) {
        reset();
        engine().brake_strength = strength;
        boat().setDeltaMovement(0, 0, 1.0);
        run("S 3");
        return speed();
    }

    @Test
    void brakeStrengthScalesTheBrake() {
        double vanilla = afterBraking(50), normal = afterBraking(100), strongest = afterBraking(150);
        // 50 leaves only the vanilla boat: friction and its backward push.
        assertEquals(20 * Math.pow(0.989, 3) - 3 * 0.1, vanilla, 0.3);
        // Default strength must brake below 60 % of the vanilla speed, and the strongest below
        // half of the default.
        assertTrue(normal < vanilla * 0.6 && strongest < normal * 0.5, vanilla + " " + normal + " " + strongest);
    }

    @Test
    void landAsIceLosesAtMostSixThousandthsATick() {
        // On stone with land_as_ice, ten ticks after the first must keep at least 0.994^10 ≈ 94.2
        // % of the speed. With the setting off, three ticks must then drop speed below 30 % of the
        // first reading.
        MC.level.floor = Blocks.STONE;
        engine().land_as_ice = true;
        boat().setDeltaMovement(0, 0, 1.0);
        run("1");
        double first = speed();
        run("10");
        assertTrue(speed() >= first * Math.pow(0.994, 10) - 1e-6, speed() + " from " + first);
        engine().land_as_ice = false;
        run("3");
        assertTrue(speed() < first * 0.3);
    }

    @Test
    void landAsIceLeavesWaterAlone() {
        MC.level.floor = Blocks.WATER;
        engine().land_as_ice = true;
        boat().setDeltaMovement(0, 0, 1.0);
        run("5");
        // On water the setting changes nothing: speed follows 20 × 0.9^5 ≈ 11.81 blocks a second.
        assertEquals(20 * Math.pow(0.9, 5), speed(), 0.01);
    }

    @Test
    void hotkeysToggleTheLiveConfigAndSaveIt() throws Exception {
        // One press each of G, H and V sets the gearbox to Manual, the driving mode to Civilian
        // and EV mode on. The file in the config folder must already hold the new values.
        run("G", "H", "V");
        assertEquals(ConfigEnums.gearbox.Manual, engine().gearbox_2);
        assertEquals(ConfigEnums.driving_mode.Civilian, engine().driving_mode_2);
        assertTrue(engine().ev_mode);
        String saved = Files.readString(DIR.resolve("config/wakespeed_engine.json"));
        assertTrue(saved.contains("\"Manual\"") && saved.contains("\"Civilian\"") && saved.contains("\"ev_mode\": true"), saved);
    }

    @Test
    void customDriveInputDrivesWithTheThrottleMapping() {
        engine().drive_input_2 = ConfigEnums.drive_input.Custom;
        // Rebinds Throttle through the Key Binds screen. The finally block restores W because key
        // bindings outlive reset.
        rebind("Throttle", "I");
        try {
            run("I 20");
            assertTrue(speed() > 5, "custom " + speed());
            run("W 20");
            // With the custom mapping, holding W no longer counts as vanilla forward input.
            assertTrue(MC.player.input.keyPresses.forward() == false);
        } finally {
            rebind("Throttle", "W");
        }
    }

    @Test
    void manualReverseBrakeDoesNotReverseFurther() {
        manual();
        // In manual reverse while already rolling back at 0.1 a tick, braking must give no
        // backward input and must slow the backward roll.
        run("Z");
        assertEquals(-1, gear());
        boat().setDeltaMovement(0, 0, -0.1);
        run("S 5");
        assertFalse(MC.player.input.keyPresses.backward());
        assertTrue(boat().getDeltaMovement().z > -0.1);
    }
}
