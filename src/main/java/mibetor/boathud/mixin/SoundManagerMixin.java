/*
 * Hooks the start of the sound manager's play call. When BoatHudSound says the sound's identifier
 * should be muted, the call is cancelled and the sound never starts.
 */
package mibetor.boathud.mixin;

import mibetor.boathud.BoatHudSound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundManager.class)
public class SoundManagerMixin {

    /**
     * Drops the vanilla paddle sounds while mute_vanilla_boat is on.
     */
    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void wakespeed$muteVanillaBoat(SoundInstance sound, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole play method for that one sound only.
        if (BoatHudSound.shouldMuteVanillaBoatSound(sound.getIdentifier())) ci.cancel();
    }
}
