// Stand-in for Minecraft's Options (the host game is not served): the vanilla key mappings and the
// list of all mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category MOVEMENT =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "movement"));

    public final KeyMapping keyUp = key("key.forward", 'W');
    public final KeyMapping keyDown = key("key.back", 'S');
    public final KeyMapping keyLeft = key("key.left", 'A');
    public final KeyMapping keyRight = key("key.right", 'D');
    public final KeyMapping keyJump = key("key.jump", 32);
    /**
     * In the game, use and attack are mouse buttons 1 and 0 under the gameplay category. Here they
     * are key codes under movement.
     */
    public final KeyMapping keyUse = key("key.use", 1);
    public final KeyMapping keyAttack = key("key.attack", 0);
    public final List<KeyMapping> keyMappings = new ArrayList<>(
            List.of(keyUp, keyDown, keyLeft, keyRight, keyJump, keyUse, keyAttack));

    private static KeyMapping key(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, MOVEMENT);
    }
}
