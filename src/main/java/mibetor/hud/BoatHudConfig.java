/*
 * Holds the user settings that AutoConfig loads and saves under the name wakespeed. The field
 * initializers are the defaults used when no saved value exists. Each entry gets a tooltip in the
 * generated config screen, and the integer entries are limited there to the ranges in their
 * BoundedDiscrete annotations. Common fetches the live instance from the AutoConfig holder at
 * startup.
 */
package mibetor.hud;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "wakespeed")
public class BoatHudConfig implements ConfigData {
    /**
     * The Gson serializer writes field names as keys. Renaming a field therefore leaves an
     * existing saved value unread, and the default is used instead.
     */
    @ConfigEntry.Gui.Tooltip
    public ConfigEnums.mod_enabled mod_enabled_2 = ConfigEnums.mod_enabled.Yes;

    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_speed       render_speed_2       = ConfigEnums.render_speed.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_drift       render_drift_2       = ConfigEnums.render_drift.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.rpm_style          rpm_style_2          = ConfigEnums.rpm_style.Bar;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.rpm_jitter         rpm_jitter_2         = ConfigEnums.rpm_jitter.Auto;
    /**
     * Defaults to Auto, the third of this enum's three states.
     */
    @ConfigEntry.Gui.Tooltip public ConfigEnums.ice_concrete       ice_concrete_2       = ConfigEnums.ice_concrete.Auto;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_rpm         render_rpm_2         = ConfigEnums.render_rpm.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_map         render_map_2         = ConfigEnums.render_map.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_race_status render_race_status_2 = ConfigEnums.render_race_status.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.resize_map           resize_map_2           = ConfigEnums.resize_map.No;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.move_hp_lower        move_hp_lower_2        = ConfigEnums.move_hp_lower.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_hp            render_hp_2            = ConfigEnums.render_hp.Yes;
    @ConfigEntry.Gui.Tooltip public ConfigEnums.render_hotbar        render_hotbar_2        = ConfigEnums.render_hotbar.No;
    /**
     * The placement values run from 0 to 100 in the config screen. Speed defaults to 100 on both
     * axes, while the map defaults to x 0, y 100.
     */
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int speed_x = 100;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int speed_y = 100;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int status_x = 100;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int status_y = 0;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int map_x = 0;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int map_y = 100;
    /**
     * map_depth is the one integer with a different range, 1 to 32, with a default of 10.
     */
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 1, max = 32) public int map_depth = 10;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int rpm_x = 0;
    @ConfigEntry.Gui.Tooltip @ConfigEntry.BoundedDiscrete(min = 0, max = 100) public int rpm_y = 0;
}
