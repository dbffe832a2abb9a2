/*
 * Rewrites the movement keys that KeyboardInput computed for the tick. Boat steering can then come
 * from the mod's own key bindings, and reverse can be blocked. The injection runs at the end of
 * tick, after vanilla has filled keyPresses, so the replacement Input is the one the rest of the
 * client reads.
 */
package mibetor.boathud.mixin;

import mibetor.boathud.BoatHudSound;
import mibetor.boathud.Common;
import mibetor.boathud.GearKeys;
import mibetor.hud.ConfigEnums;

import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public class KeyboardInputMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void wakespeed$rewriteInput(CallbackInfo ci) {
        boolean custom = Common.cfg().drive_input_2 == ConfigEnums.drive_input.Custom;
        boolean gate = BoatHudSound.shouldSuppressReverse();
        // With neither custom keys nor the reverse gate active, the vanilla keys are left
        // untouched.
        if (!custom && !gate) return;

        KeyboardInput input = (KeyboardInput) (Object) this;
        Input kp = input.keyPresses;
        if (kp == null) return;

        boolean forward  = custom ? GearKeys.THROTTLE.isDown()    : kp.forward();
        boolean backward = custom ? GearKeys.BRAKE.isDown()        : kp.backward();
        boolean left     = custom ? GearKeys.STEER_LEFT.isDown()   : kp.left();
        boolean right    = custom ? GearKeys.STEER_RIGHT.isDown()  : kp.right();

        // The gate overrides both key sources, so even a held brake key reports no backward input.
        if (gate) backward = false;

        // Input is rebuilt rather than edited, with jump, shift and sprint carried over from the
        // vanilla state.
        input.keyPresses = new Input(forward, backward, left, right,
                kp.jump(), kp.shift(), kp.sprint());
    }
}
