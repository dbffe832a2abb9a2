/*
 * Plays a looping skid sound while the ridden boat brakes, retuning volume and pitch each tick
 * from BoatHudSound's brakeActive and brakeIntensity. It marks itself dead once the player is
 * removed, leaves the boat, or the brake flag drops, and kill() ends it early; dead never resets,
 * so a new instance is needed to play again.
 */
package mibetor.boathud;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

public class BrakeSoundInstance extends AbstractTickableSoundInstance {
    private final LocalPlayer player;
    private boolean dead = false;

    public BrakeSoundInstance(LocalPlayer player) {
        super(
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(Common.MODID, "drift_skid")),
            SoundSource.PLAYERS,
            RandomSource.create()
        );
        this.player = player;
        this.looping = true;
        this.relative = false;
        // No distance falloff, so the level does not depend on where the boat is relative to the
        // listener.
        this.attenuation = SoundInstance.Attenuation.NONE;

        this.volume = 0.40f;
        this.pitch = 0.78f;

        Vec3 p = player.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    @Override
    public void tick() {
        if (player == null || player.isRemoved()) { dead = true; return; }
        Entity vehicle = player.getVehicle();
        if (!(vehicle instanceof AbstractBoat) || !BoatHudSound.brakeActive) { dead = true; return; }

        float b = BoatHudSound.brakeIntensity;   // 0..1
        // At intensity 0.5 with the drift slider at 100%, volume is (0.22 + 0.25) × 1 = 0.47 and
        // pitch 0.72 + 0.11 = 0.83.
        this.volume = (0.22f + b * 0.50f) * Common.cfg().driftGain();
        this.pitch = 0.72f + b * 0.22f;

        Vec3 p = vehicle.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    public void kill() { this.dead = true; }

    @Override
    public boolean isStopped() { return dead; }
}
