/*
 * Starts the game as a separate process and checks that it loads without errors, drives, shows the
 * key binds and shows every default setting. It also checks that the in-process game registered
 * the mod's key mappings, resource pack, HUD and tick handling.
 */
package wakespeed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wakespeed.TestGame.*;

import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import mibetor.boathud.GearKeys;

class StartTest {
    @Test
    void startLoadsTheModAndItDrives() throws Exception {
        // Each input line is one command, as with run: twenty idle ticks, sixty throttle ticks,
        // then menu clicks.
        List<String> out = startGame(Files.createTempDirectory("start"),
                "20\nW 60\nF9\nclick Key\nESC\nclick \u8bbe\u7f6e\n");
        assertFalse(out.stream().anyMatch(l -> l.contains("ERROR") || l.contains("Exception")), String.join("\n", out));
        // The status line for tick 80 (20 idle plus 60 throttle) must show speed over 20, at least
        // second gear and rpm over 0.5.
        String driven = out.stream().filter(l -> l.startsWith("tick=80 ")).findFirst().orElseThrow();
        Matcher m = Pattern.compile("speed=([\\d.]+) gear=(\\d) rpm=([\\d.]+)").matcher(driven);
        assertTrue(m.find() && Double.parseDouble(m.group(1)) > 20 && Integer.parseInt(m.group(2)) >= 2
                && Double.parseDouble(m.group(3)) > 0.5, driven);
        assertTrue(driven.contains("TIME") && driven.contains("PREV"), driven);
        assertTrue(out.stream().anyMatch(l -> l.contains("screen=Key Binds") && l.contains("\u5347\u6863\uff08Shift up\uff09: X")));
        // With no config files yet, the settings show every default.
        assertShows(out.get(out.size() - 1), "\u8d5b\u8f66\u89c6\u89d2\uff08Racing camera\uff09: true",
                "\u955c\u5934\u5e73\u6ed1\u5ea6\uff08Camera smoothness\uff09: 50",
                "\u6321\u4f4d\u6a21\u5f0f\uff08Gearbox\uff09: \u81ea\u52a8\u6863\uff08Auto\uff09",
                "\u8f6c\u901f\u8868\u6837\u5f0f\uff08RPM gauge style\uff09: \u6761\u72b6\u8868\uff08Bar\uff09");
    }

    @Test
    void entrypointsRegisterKeysPackHudAndTicks() {
        assertTrue(MC.options.keyMappings.containsAll(List.of(GearKeys.SHIFT_UP, GearKeys.TOGGLE_EV, GearKeys.OPEN_SETTINGS_ALT)));
        assertTrue(MC.getResourcePackRepository().getAvailableIds().contains("wakespeed:ice_concrete"));
        // This class has no BeforeEach, so reset is called here; the shared game may be in any
        // state left by earlier tests.
        reset();
        run("W 5");
        assertTrue(gear() == 1 && texts().contains("TIME"));
    }
}
