package jaltatia;

import jaltatia.config.JaltaTiaConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/**
 * Racing camera: while riding a boat, the view turns toward the boat's heading each tick.
 */
public class Common implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientTickEvents.END_CLIENT_TICK.register(mc -> {
			JaltaTiaConfig cfg = JaltaTiaConfig.getConfig();
			if (!cfg.boatMode || mc.player == null || !(mc.player.getVehicle() instanceof AbstractBoat boat)) return;
			// Smoothness 1 snaps to the heading each tick; 100 closes 1 % of the gap.
			float f = (101 - cfg.smoothness) / 100f;
			mc.player.setYRot(AngleUtil.lerp(f, mc.player.getYRot(), boat.getYRot()));
		});
	}
}
