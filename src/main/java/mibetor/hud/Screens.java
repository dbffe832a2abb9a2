/*
 * Opens a screen through setScreenAndShow found by reflection and falls back to setScreen. Errors
 * from either are swallowed, so nothing opens when both fail.
 */
package mibetor.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() {}

    public static void open(Minecraft mc, Screen screen) {
        try {
            Minecraft.class.getMethod("setScreenAndShow", Screen.class).invoke(mc, screen);
            return;
        } catch (Throwable ignored) {}
        try {
            Minecraft.class.getMethod("setScreen", Screen.class).invoke(mc, screen);
        } catch (Throwable ignored) {}
    }
}
