/*
 * Checks the racing camera's per-tick turn toward the boat heading, and the angle helpers it uses.
 */
package wakespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static wakespeed.TestGame.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jaltatia.AngleUtil;
import jaltatia.config.JaltaTiaConfig;

class CameraTest {
    @BeforeEach
    void fresh() { reset(); }

    @Test
    void racingCameraTurnsTheViewTowardTheHeading() {
        boat().setYRot(90);
        // Player yaw is 0 after reset. At smoothness 50 one tick closes (101 - 50) / 100 = 0.51 of
        // the 90 degree gap, which gives 45.9.
        run("1");
        // Smoothness 50 closes 51 % of the gap a tick.
        assertEquals(45.9f, MC.player.getYRot(), 0.01);
        JaltaTiaConfig.getConfig().smoothness = 1;
        run("1");
        assertEquals(90f, MC.player.getYRot(), 0.01);
        JaltaTiaConfig.getConfig().boatMode = false;
        boat().setYRot(-90);
        run("5");
        assertEquals(90f, MC.player.getYRot(), 0.01);
    }

    @Test
    void angleLerpTurnsTheShorterWayRound() {
        // From 170 to -170 the shorter way crosses 180, so halfway is 180, not 0.
        assertEquals(180f, AngleUtil.lerp(0.5f, 170, -170), 1e-3);
        assertEquals(-90f, AngleUtil.mod(270), 1e-3);
        assertEquals(-180f, AngleUtil.mod(180), 1e-3);
    }
}
