/*
 * Sets up the client side: registers the engine config and key mappings, then runs boat sound
 * logic and an F10 settings check at the end of every client tick. CONFIG caches the loaded
 * config, and cfg() fills it lazily if it is read first.
 */
package mibetor.boathud;

import com.mojang.blaze3d.platform.InputConstants;

import mibetor.hud.SettingsScreen;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.glfw.GLFW;

public class Common implements ClientModInitializer {
	public static final String MODID = "wakespeed";
	private static final int KEY_CONFIG = GLFW.GLFW_KEY_F10;
	public static BoatEngineConfig CONFIG;
	private static boolean prevConfigKey = false;

	@Override
	public void onInitializeClient() {
		// Register config
		AutoConfig.register(BoatEngineConfig.class, GsonConfigSerializer::new);

		// Key bindings
		GearKeys.register();

		CONFIG = AutoConfig.getConfigHolder(BoatEngineConfig.class).getConfig();

		ClientTickEvents.END_CLIENT_TICK.register(mc -> {
			// Sound logic
			BoatHudSound.onClientTick(mc);

			// F10 in-game opens the config screen
			if (mc.player == null || mc.level == null) return;

			// F10 counts only while the mouse is captured, and comparing with prevConfigKey opens
			// the screen once per press rather than on every tick it is held.
			boolean keyNow = mc.mouseHandler.isMouseGrabbed()
					&& InputConstants.isKeyDown(mc.getWindow(), KEY_CONFIG);

			if (keyNow && !prevConfigKey) {
				Screens.open(mc, SettingsScreen.create(null));
			}
			prevConfigKey = keyNow;
		});

	}

	/** Accessor for other classes. */
	public static BoatEngineConfig cfg() {
		// Covers reads that happen before onInitializeClient has stored the instance.
		if (CONFIG == null) {
			CONFIG = AutoConfig.getConfigHolder(BoatEngineConfig.class).getConfig();
		}
		return CONFIG;
	}
}
