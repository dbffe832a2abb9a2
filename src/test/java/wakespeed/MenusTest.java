/*
 * Checks the menus and the ice-as-concrete resource pack. The pack follows its Yes, Off and Auto
 * settings. The F9 menu leads to key binds and settings and back. Saved settings apply at once and
 * survive a new game process, and cancelled edits change nothing. Screens are identified by their
 * titles, and the pack by whether its id is among the selected packs.
 */
package wakespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wakespeed.TestGame.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jaltatia.config.JaltaTiaConfig;
import mibetor.hud.ConfigEnums;

class MenusTest {
    private static final String PACK = "wakespeed:ice_concrete";
    private static final String MENU = "WakeSpeed \u6d6a\u901f";
    private static final String SETTINGS = "BoatHUD \u8bbe\u7f6e\uff08Settings\uff09";

    @BeforeEach
    void fresh() { reset(); }

    private static boolean packOn() { return MC.getResourcePackRepository().getSelectedIds().contains(PACK); }

    private static String screen() { return MC.screen == null ? null : MC.screen.getTitle().getString(); }

    @Test
    void iceAsConcreteFollowsItsSetting() {
        hud().ice_concrete_2 = ConfigEnums.ice_concrete.Yes;
        // Yes turns the pack on even while not riding.
        run("dismount", "12");
        assertTrue(packOn());
        hud().ice_concrete_2 = ConfigEnums.ice_concrete.Off;
        run("1");
        assertFalse(packOn());
        hud().ice_concrete_2 = ConfigEnums.ice_concrete.Auto;
        run("mount");
        // With Auto while riding, the pack is still off after eleven throttle ticks and on two
        // ticks later, with exactly one resource reload.
        int reloads = MC.reloads;
        run("W 11");
        assertFalse(packOn());
        run("W 2");
        assertTrue(packOn());
        assertEquals(reloads + 1, MC.reloads);
        // W is still held, but the reload cleared it.
        assertFalse(MC.player.input.keyPresses.forward());
        // Leaving the boat turns the Auto pack off again.
        run("dismount", "1");
        assertFalse(packOn());
    }

    @Test
    void iceAsConcreteAutoWaitsForTwelveTicksInARow() {
        hud().ice_concrete_2 = ConfigEnums.ice_concrete.Auto;
        // Eight ticks, a tick off the boat, then eight more: the count restarts on mounting, so
        // the pack waits for four more ticks to make twelve in a row.
        run("8", "dismount", "1", "mount", "8");
        assertFalse(packOn());
        run("4");
        assertTrue(packOn());
    }

    @Test
    void menuOpensKeyBindsAndSettingsAndClosesBack() {
        run("F9");
        assertEquals(MENU, screen());
        run("click Key");
        assertEquals("Key Binds", screen());
        // Key Binds lists each mapping with its key; X is the default for shifting up.
        assertTrue(texts().contains("\u5347\u6863\uff08Shift up\uff09: X"), texts().toString());
        run("ESC");
        assertEquals(MENU, screen());
        run("click Settings");
        assertEquals(SETTINGS, screen());
        run("click Cancel");
        assertEquals(MENU, screen());
        run("click Close");
        assertNull(screen());
        // With alternate bound to O, F10 opens settings directly and Cancel closes to no screen,
        // while O opens the menu. The finally block restores F10 since bindings outlive reset.
        rebind("alternate", "O");
        try {
            run("F10");
            assertEquals(SETTINGS, screen());
            run("click Cancel");
            assertNull(screen());
            run("O");
            assertEquals(MENU, screen());
        } finally {
            rebind("alternate", "F10");
        }
    }

    @Test
    void savedSettingsTakeEffectAndSurviveARestart() throws Exception {
        // Edits four settings by their labels and saves. Brake strength and the racing camera land
        // in their config objects at once, and the HUD redraws with the Dial gauge and without
        // race status.
        run("F9", "click Settings",
                "set RPM gauge style Dial",
                "set \u5239\u8f66\u529b\u5ea6 150",
                "set \u8d5b\u8f66\u89c6\u89d2 false",
                "set \u663e\u793a\u6bd4\u8d5b\u72b6\u6001 No",
                "click Save", "click Close");
        assertEquals(150, engine().brake_strength);
        assertFalse(JaltaTiaConfig.getConfig().boatMode);
        assertTrue(texts().contains("x1000") && !texts().contains("TIME"), texts().toString());
        // A new game process on the same directory opens settings. Its last status line must show
        // the saved values, so they were written to disk.
        List<String> out = startGame(DIR, "F9\nclick Settings\n");
        assertShows(out.get(out.size() - 1), "\u8f6c\u901f\u8868\u6837\u5f0f\uff08RPM gauge style\uff09: \u5706\u8868\uff08Dial\uff09",
                "\uff08Brake\uff1a50 = \u539f\u7248 / 100 = \u9ed8\u8ba4 / 150 = \u6700\u5f3a\uff09: 150",
                "\u8d5b\u8f66\u89c6\u89d2\uff08Racing camera\uff09: false",
                "\u663e\u793a\u6bd4\u8d5b\u72b6\u6001\uff08Show race status\uff09: No");
    }

    @Test
    void cancelledSettingsChangeNothing() {
        // 999 is beyond the slider and is held at 150. Cancel then leaves brake strength at its
        // default of 100 and race status on.
        run("F9", "click Settings", "set \u5239\u8f66\u529b\u5ea6 999", "set \u663e\u793a\u6bd4\u8d5b\u72b6\u6001 No");
        assertTrue(texts().stream().anyMatch(t -> t.endsWith("\uff09: 150")), "slider kept within bounds");
        run("click Cancel");
        assertEquals(100, engine().brake_strength);
        assertEquals(ConfigEnums.render_race_status.Yes, hud().render_race_status_2);
    }
}
