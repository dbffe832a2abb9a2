/*
 * Declares the mod's rebindable keys, each with a translation key under key.wakespeed, a default
 * keyboard key and one shared category that groups them in the controls menu. The mappings and the
 * category are built when the class loads, before any method runs. register() passes every mapping
 * to Fabric's KeyMappingHelper and runs from Common.onInitializeClient before the tick handler is
 * added, so the bindings exist by the time any tick reads them.
 */
package mibetor.boathud;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class GearKeys {


    /**
     * Named from the mod id with the path keys, and passed to every mapping in this class.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(Common.MODID, "keys"));

    // Letters X, Z, C, W
    public static final KeyMapping SHIFT_UP = new KeyMapping(
            "key.wakespeed.shift_up", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, CATEGORY);

    public static final KeyMapping SHIFT_DOWN = new KeyMapping(
            "key.wakespeed.shift_down", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, CATEGORY);

    public static final KeyMapping CLUTCH = new KeyMapping(
            "key.wakespeed.clutch", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY);

    /**
     * Throttle and brake default to W and S, and the steering keys below to A and D, the same keys
     * as vanilla's default movement bindings.
     */
    public static final KeyMapping THROTTLE = new KeyMapping(
            "key.wakespeed.throttle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W, CATEGORY);

    public static final KeyMapping BRAKE = new KeyMapping(
            "key.wakespeed.brake", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_S, CATEGORY);

    // A = steer left, D = steer right
    public static final KeyMapping STEER_LEFT = new KeyMapping(
            "key.wakespeed.steer_left", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_A, CATEGORY);

    public static final KeyMapping STEER_RIGHT = new KeyMapping(
            "key.wakespeed.steer_right", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_D, CATEGORY);

    public static final KeyMapping OPEN_SETTINGS = new KeyMapping(
            "key.wakespeed.settings", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F9, CATEGORY);

    /**
     * Common also polls the raw F10 key directly, so rebinding this mapping leaves that separate
     * F10 check in place.
     */
    public static final KeyMapping OPEN_SETTINGS_ALT = new KeyMapping(
            "key.wakespeed.settings_alt", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F10, CATEGORY);


    public static final KeyMapping TOGGLE_GEARBOX = new KeyMapping(
            "key.wakespeed.toggle_gearbox", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY);

    public static final KeyMapping TOGGLE_STYLE = new KeyMapping(
            "key.wakespeed.toggle_style", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);

    public static final KeyMapping TOGGLE_EV = new KeyMapping(
            "key.wakespeed.toggle_ev", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);

    private GearKeys() {}

    /**
     * Each registration must happen once, during client initialization.
     */
    public static void register() {
        KeyMappingHelper.registerKeyMapping(SHIFT_UP);
        KeyMappingHelper.registerKeyMapping(SHIFT_DOWN);
        KeyMappingHelper.registerKeyMapping(CLUTCH);
        KeyMappingHelper.registerKeyMapping(THROTTLE);
        KeyMappingHelper.registerKeyMapping(BRAKE);
        KeyMappingHelper.registerKeyMapping(STEER_LEFT);
        KeyMappingHelper.registerKeyMapping(STEER_RIGHT);
        KeyMappingHelper.registerKeyMapping(OPEN_SETTINGS);
        KeyMappingHelper.registerKeyMapping(OPEN_SETTINGS_ALT);


        KeyMappingHelper.registerKeyMapping(TOGGLE_GEARBOX);
        KeyMappingHelper.registerKeyMapping(TOGGLE_STYLE);
        KeyMappingHelper.registerKeyMapping(TOGGLE_EV);
    }
}
