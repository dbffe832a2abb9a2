/*
 * Holds the player-adjustable sound, drivetrain and brake settings that AutoConfig stores as JSON
 * under the name wakespeed_engine. Common registers it with a Gson serializer and hands out one
 * loaded instance through Common.cfg(), which the sound instances read on every tick. The
 * annotations set the allowed ranges of the percentage fields, and the getters turn those
 * percentages into float multipliers.
 */
package mibetor.boathud;

import mibetor.hud.ConfigEnums;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

/**
 * Kept in a file of its own: BoatHudConfig is stored under Common.MODID.
 */
@Config(name = "wakespeed_engine")
public class BoatEngineConfig implements ConfigData {

	// Sound switch
	public boolean ev_mode = false;

	// Sound mixer (percent 0-200)
	@ConfigEntry.BoundedDiscrete(min = 0, max = 200)
	public int volume_engine = 100;

	@ConfigEntry.BoundedDiscrete(min = 0, max = 200)
	public int volume_turbo = 100;

	@ConfigEntry.BoundedDiscrete(min = 0, max = 200)
	public int volume_blowoff = 100;

	@ConfigEntry.BoundedDiscrete(min = 0, max = 200)
	public int volume_clutch = 100;

	@ConfigEntry.BoundedDiscrete(min = 0, max = 200)
	public int volume_gear = 100;

	@ConfigEntry.BoundedDiscrete(min = 0, max = 200)
	public int volume_drift = 100;

	public boolean mute_vanilla_boat = true;

	// Gearbox + Drivetrain + Input
	public ConfigEnums.gearbox gearbox_2 = ConfigEnums.gearbox.Auto;
	public ConfigEnums.driving_mode driving_mode_2 = ConfigEnums.driving_mode.Rally;
	public ConfigEnums.drive_input drive_input_2 = ConfigEnums.drive_input.Vanilla;
	public boolean land_as_ice = false;

	// Engine pitch (percent, 50-150)
	@ConfigEntry.BoundedDiscrete(min = 50, max = 150)
	public int pitch_engine = 100;

	// Brake strength (percent, 50-150)
	@ConfigEntry.BoundedDiscrete(min = 50, max = 150)
	public int brake_strength = 100;

	// Convenience getters
	public float engineGain() { return volume_engine / 100f; }
	/**
	 * Each gain is the slider percentage divided by 100, so 0 gives silence, 100 gives 1.0 and 200
	 * doubles the level.
	 */
	public float turboGain()  { return volume_turbo  / 100f; }
	public float blowoffGain(){ return volume_blowoff/ 100f; }
	public float clutchGain() { return volume_clutch / 100f; }
	public float gearGain()   { return volume_gear   / 100f; }
	public float brakeFactor() { return (brake_strength - 50) / 50f; } // 50->0, 100->1, 150->2
	/**
	 * Both the drift and the brake skid sounds multiply by this one gain, so this slider sets the
	 * level of both.
	 */
	public float driftGain()  { return volume_drift  / 100f; }
	/**
	 * Maps the 50–150 range to a 0.5–1.5 multiplier that EngineSoundInstance applies to the whole
	 * engine pitch.
	 */
	public float enginePitch(){ return pitch_engine  / 100f; }
}
