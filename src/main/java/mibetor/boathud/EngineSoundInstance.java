/*
 * Loops the engine sound for the ridden boat, deriving volume and pitch each tick from
 * BoatHudSound.rpm and engineGain plus the config's engine gain and pitch. Near idle it adds a
 * small time-based wobble that fades out as rpm rises. The instance stops permanently when the
 * player is removed, leaves the boat, or engine gain falls to 0.02 or below.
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

public class EngineSoundInstance extends AbstractTickableSoundInstance {
    private final LocalPlayer player;
    private boolean dead = false;

    public EngineSoundInstance(LocalPlayer player) {
        super(
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(
            		Common.MODID, Common.cfg().ev_mode ? "motor" : "engine_loop")),
            SoundSource.PLAYERS,
            RandomSource.create()
        );
        this.player = player;
        this.looping = true;
        this.relative = false;
        this.attenuation = SoundInstance.Attenuation.NONE;

        this.volume = 0.07f;
        this.pitch = 0.70f;

        Vec3 p = player.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    @Override
    public void tick() {
        if (player == null || player.isRemoved()) { dead = true; return; }
        Entity vehicle = player.getVehicle();
        if (!(vehicle instanceof AbstractBoat) || BoatHudSound.engineGain <= 0.02f) { dead = true; return; }

        float rpm = BoatHudSound.rpm;
        // idle is 1 at rpm 0, 0.5 at rpm 0.15 and 0 from rpm 0.30 up.
        float idle = 1f - Math.min(1f, rpm / 0.30f);
        double t = System.nanoTime() / 1_000_000_000.0;
        // Two sines on wall-clock time give a wobble of at most 0.0057, scaled down by idle.
        float idleWobble = (float) (Math.sin(t * 8.7) * 0.0035 + Math.sin(t * 14.3) * 0.0022) * idle;
        // At rpm 0.5, engineGain 1 and both sliders at 100%, idle is 0, so volume is 0.06 + 0.19 =
        // 0.25 and pitch 0.70 + 0.375 = 1.075.
        this.volume = (0.06f + rpm * 0.38f) * BoatHudSound.engineGain * (1.0f + idleWobble * 4.0f) * Common.cfg().engineGain();
        this.pitch = (0.70f + rpm * 0.75f + idleWobble * 2.0f) * Common.cfg().enginePitch();

        Vec3 p = vehicle.position();
        this.x = p.x; this.y = p.y; this.z = p.z;
    }

    public void kill() { this.dead = true; }

    @Override
    public boolean isStopped() { return dead; }
}
