/*
 * Opens a screen by looking up Minecraft's screen methods reflectively at runtime.
 */
package mibetor.boathud;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
	private Screens() {}

	// Prefer setScreenAndShow, fall back to setScreen when it is not available
	public static void open(Minecraft mc, Screen screen) {
		try {
			Method m = Minecraft.class.getMethod("setScreenAndShow", Screen.class);
			m.invoke(mc, screen);
			return;
		} catch (Throwable ignored) {}

		// Reached when the first lookup or call throws; if this also fails, no screen opens and
		// nothing is reported.
		try {
			Method m = Minecraft.class.getMethod("setScreen", Screen.class);
			m.invoke(mc, screen);
		} catch (Throwable ignored) {}
	}
}
