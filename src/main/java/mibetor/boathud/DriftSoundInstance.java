/*
 * Loops a skid sound while the boat drifts, each tick scaling volume and pitch by
 * BoatHudSound.driftIntensity and following the boat. It flags itself stopped for good when the
 * player is removed, leaves the boat, or driftActive turns false; kill() does the same on request.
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

public class DriftSoundInstance extends AbstractTickableSoundInstance {
    private final LocalPlayer player;
    private boolean dead = false;

    public DriftSoundInstance(LocalPlayer player) {
        super(
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(Common.MODID, "drift_skid")),
            SoundSource.PLAYERS,
            RandomSource.create()
        );
        this.player = player;
        this.looping = true;
        this.relative = false;
        // Without attenuation the level stays fixed regardless of distance to the listener.
        this.attenuation = SoundInstance.Attenuation.NONE;

        this.volume = 0.55f;
        this.pitch = 1.0f;

        Vec3 p = player.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    @Override
    public void tick() {
        if (player == null || player.isRemoved()) { dead = true; return; }
        Entity vehicle = player.getVehicle();
        if (!(vehicle instanceof AbstractBoat) || !BoatHudSound.driftActive) { dead = true; return; }

        float d = BoatHudSound.driftIntensity; // 0..1
        // With d = 0.5 and the drift slider at 100%, volume is 0.40 + 0.275 = 0.675 and pitch 0.92
        // + 0.15 = 1.07; at d = 1 they reach 0.95 and 1.22.
        this.volume = (0.40f + d * 0.55f) * Common.cfg().driftGain();
        this.pitch = 0.92f + d * 0.30f;

        Vec3 p = vehicle.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    public void kill() { this.dead = true; }

    @Override
    public boolean isStopped() { return dead; }
}
