/*
 * Plays a looping turbo whine with no distance attenuation that follows the player's boat. Each
 * tick it rescales volume and pitch from BoatHudSound.turbo and moves to the boat's position. It
 * marks itself stopped when the player leaves the boat, is removed, or turbo falls to 0.01 or
 * below, and kill() stops it from outside. The dead flag is never cleared, so playing the sound
 * again needs a new instance.
 */
package mibetor.boathud;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

public class TurboSoundInstance extends AbstractTickableSoundInstance {
    private final LocalPlayer player;
    private boolean dead = false;

    public TurboSoundInstance(LocalPlayer player) {
        super(SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("wakespeed", "turbo_whine")),
                SoundSource.PLAYERS, RandomSource.create());
        this.player = player;
        this.looping = true;
        this.relative = false;
        this.attenuation = SoundInstance.Attenuation.NONE;
        this.volume = 0.02f;
        this.pitch = 0.55f;
        Vec3 p = player.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    @Override
    public void tick() {
        if (this.player == null || this.player.isRemoved()
                || !(this.player.getVehicle() instanceof AbstractBoat boat)) { this.dead = true; return; }
        float t = BoatHudSound.turbo;
        if (t <= 0.01f) { this.dead = true; return; }
        // At full turbo (t = 1) the volume is 0.11 times the configured gain and the pitch is 0.55
        // + 0.70 = 1.25.
        this.volume = (0.01f + t * 0.10f) * Common.cfg().turboGain();
        this.pitch  = 0.55f + t * 0.70f;
        Vec3 p = boat.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    public void kill() { this.dead = true; }

    @Override
    public boolean isStopped() { return this.dead; }
}
