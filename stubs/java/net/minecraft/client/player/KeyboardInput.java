// Stand-in for Minecraft's KeyboardInput (the host game is not served): each tick fills keyPresses
// from the option keys.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Input;

public class KeyboardInput {
    private final Options options;
    public Input keyPresses = Input.EMPTY;

    public KeyboardInput(Options options) { this.options = options; }

    public void tick() {
        keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
                options.keyRight.isDown(), options.keyJump.isDown(), false, false);
    }

    public boolean hasForwardImpulse() { return keyPresses.forward(); }
}
