/*
 * Checks what the HUD draws each frame, through the frame's recorded texts and texture blits. It
 * covers when the HUD shows at all, the speedometer and ice ring, three rpm gauge styles, minimap
 * ice shading by depth, lap timing across tripwires, and the drift meter's drift, burnout and
 * angle rules. Most tests drive by commands and read the frame. One calls DriftMeter.tick directly
 * with chosen inputs.
 */
package wakespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wakespeed.TestGame.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mibetor.hud.Common;
import mibetor.hud.ConfigEnums;
import mibetor.hud.DriftMeter;
import mibetor.hud.LapTimer;
import mibetor.hud.MapHelper;

class HudTest {
    /**
     * A blit entry is this texture id followed by two coordinates, so a check such as WIDGETS +
     * "210,27" matches one drawn piece of the texture.
     */
    private static final String WIDGETS = "wakespeed:textures/boathud.png ";

    @BeforeEach
    void fresh() { reset(); }

    @Test
    void hudDrawsOnlyWhileRidingWithTheModEnabledAndResetsOnLeaving() {
        run("W 40");
        assertTrue(texts().contains("TIME"));
        // Leaving the boat clears the HUD at once. One tick later the gear, speed and rpm data are
        // back to zero.
        run("dismount");
        assertTrue(texts().isEmpty());
        run("1");
        assertEquals(0, gear());
        assertEquals(0.0, Common.hudData.speed);
        assertEquals(0f, Common.hudData.rpm);
        run("mount");
        // With the mod disabled nothing is drawn, even while riding on the throttle.
        hud().mod_enabled_2 = ConfigEnums.mod_enabled.No;
        run("W 5");
        assertTrue(texts().isEmpty());
    }

    @Test
    void speedometerShowsKilometresAnHourAndTheIceRing() {
        boat().setDeltaMovement(0, 0, 0.5);
        run("1");
        // 10 blocks a second less one tick of blue ice: 9.89, shown as 36 km/h.
        assertTrue(MC.frame.blits.contains(WIDGETS + "210,27") && MC.frame.blits.contains(WIDGETS + "210,54"));
        assertTrue(MC.frame.blits.contains(WIDGETS + "220,50"), "needle");
        assertTrue(MC.frame.blits.contains(WIDGETS + "205,0"), "drift arrow");
        assertTrue(MC.frame.blits.contains(WIDGETS + "105,99"), "lap ring");
        // 18 ice segments: the 18th is at 137,250 and the 19th is not drawn.
        assertTrue(MC.frame.blits.contains(WIDGETS + "137,250") && !MC.frame.blits.contains(WIDGETS + "138,250"));
    }

    @Test
    void rpmGaugeComesInThreeStyles() {
        run("W 30");
        assertTrue(texts().stream().anyMatch(t -> t.startsWith("T ")), "bar turbo");
        assertTrue(texts().contains(String.valueOf(gear())), "bar gear");
        hud().rpm_style_2 = ConfigEnums.rpm_style.Dial;
        run("W");
        assertTrue(texts().contains("x1000") && texts().contains(String.valueOf(gear())));
        hud().rpm_style_2 = ConfigEnums.rpm_style.Meter;
        run("W");
        assertTrue(texts().contains("\u7535\u673a MOTOR") && texts().contains("\u8f6c\u901f RPM"));
    }

    @Test
    void rpmJitterOffKeepsTheIdleReadoutSteady() {
        hud().rpm_jitter_2 = ConfigEnums.rpm_jitter.Off;
        // After twenty idle ticks with jitter off, the first text must parse as an rpm within 3 of
        // 800.
        for (int i = 0; i < 20; i++) run("1");
        int shown = Integer.parseInt(texts().get(0));
        assertTrue(Math.abs(shown - 800) <= 3, "idle " + shown);
    }

    @Test
    void minimapShowsIceAroundThePlayerWithinItsDepth() {
        // The boat is over block 200,200. Map pixels are indexed relative to mapBlockPos, and the
        // top byte of a pixel is its alpha; the floor one block below gives 229.
        boat().setPos(200.5, 1, 200.5);
        run("1");
        assertTrue(MC.frame.blits.contains("wakespeed:textures/minimap 0,0"));
        int cx = 200 - MapHelper.mapBlockPos.getX(), cz = 200 - MapHelper.mapBlockPos.getZ();
        assertEquals(229, MapHelper.image.getPixel(cx, cz) >>> 24, "floor one below");
        // The floor at 203,200 is cleared and ice is placed six blocks under the rider. Alpha
        // falls 26 for each block of depth: 255 - 26 = 229 for the floor, and 255 - 6 × 26 = 99
        // here.
        run("block air 203 0 200", "block ice 203 -5 200");
        boat().setPos(216.5, 1, 200.5);
        run("1");
        int px = 203 - MapHelper.mapBlockPos.getX(), pz = 200 - MapHelper.mapBlockPos.getZ();
        assertEquals(255 - 6 * 26, MapHelper.image.getPixel(px, pz) >>> 24);
        // With map_depth 4, ice six blocks down is out of reach and the pixel is 0.
        hud().map_depth = 4;
        boat().setPos(232.5, 1, 200.5);
        run("1");
        assertEquals(0, MapHelper.image.getPixel(203 - MapHelper.mapBlockPos.getX(), pz));
    }

    @Test
    void raceStatusTimesLapsBetweenTripwiresAndRResetsIt() {
        // Wires at z 5 and 30. Crossing the first starts timing, and crossing the second completes
        // one lap. The lap time is the second text after PREV and has three decimals.
        run("block tripwire 0 1 5", "block tripwire 0 1 30", "W 25");
        assertTrue(LapTimer.timing);
        assertTrue(texts().contains("--:--.---"), "no lap yet");
        while (boat().getZ() < 31) run("W");
        int at = texts().indexOf("PREV");
        assertTrue(texts().get(at + 2).matches("\\d+\\.\\d{3}"), texts().toString());
        assertEquals(1, LapTimer.lapCount);
        // R stops the timer and reports the reset in chat.
        run("R");
        assertTrue(MC.player.chat.contains("BoatHud: lap timer reset"));
        assertFalse(LapTimer.timing);
    }

    @Test
    void lapTimerIgnoresASecondWireWithinTheCooldown() {
        // Wires only two blocks apart: the second is hit within the cooldown, so no lap is
        // counted.
        run("block tripwire 0 1 5", "block tripwire 0 1 7", "W 30");
        assertTrue(boat().getZ() > 8);
        assertEquals(0, LapTimer.lapCount);
        assertEquals("--:--.---", LapTimer.previous);
    }

    @Test
    void driftMeterCountsADriftThenABurnout() {
        run("W 60", "A 50");
        assertTrue(texts().contains("DRIFT"), texts().toString());
        run("A 40");
        assertTrue(texts().contains("\u70e7\u80ce BURNOUT"), texts().toString());
    }

    @Test
    void driftMeterLimitsAreStrict() {
        DriftMeter.reset();
        DriftMeter.tick(0, 0, 10, 45.0);
        DriftMeter.tick(0, 0, 2.0, 80);
        assertFalse(DriftMeter.drifting);
        // Nineteen ticks at -61 give a drift with direction -1 but no burnout. The twentieth tick
        // makes it a burnout, and one tick at 50 ends the burnout and clears its counter while the
        // drift goes on.
        for (int i = 0; i < 19; i++) DriftMeter.tick(0, 0, 10, -61);
        assertTrue(DriftMeter.drifting && !DriftMeter.burnout);
        assertEquals(-1, DriftMeter.direction);
        DriftMeter.tick(0, 0, 10, -61);
        assertTrue(DriftMeter.burnout);
        DriftMeter.tick(0, 0, 10, 50);
        assertTrue(DriftMeter.drifting && !DriftMeter.burnout && DriftMeter.burnoutTicks == 0);
    }

    @Test
    void driftAngleSignFollowsTheSideAndReversingShowsNone() {
        // Facing +Z, equal sideways and forward movement is 45 degrees. Moving toward +X reads -45
        // and toward -X reads +45. Moving straight back reads ±180, and braking sets it to 0.
        boat().setDeltaMovement(0.3, 0, 0.3);
        run("1");
        assertEquals(-45, Common.hudData.driftAngle, 0.5);
        boat().setDeltaMovement(-0.3, 0, 0.3);
        run("1");
        assertEquals(45, Common.hudData.driftAngle, 0.5);
        boat().setDeltaMovement(0, 0, -0.3);
        run("1");
        assertEquals(180, Math.abs(Common.hudData.driftAngle), 0.5);
        run("S");
        assertEquals(0, Common.hudData.driftAngle);
    }
}
