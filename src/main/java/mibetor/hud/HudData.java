/*
 * Per-tick snapshot of boat and engine values for the HUD, refreshed by update and cleared by
 * reset. update reads throttle from the player's input and copies turbo, gear and rpm from
 * EngineLink, smoothing the rpm. It also derives the speed and a signed drift angle from the
 * boat's motion. Common fills the lap strings, and reset restores their placeholder.
 */
package mibetor.hud;

import java.util.ArrayList;

import mibetor.boathud.BoatHudSound;

import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

public class HudData {
    public double speed;
    public double driftAngle;
    public float rpm = 0.0F;
    public boolean throttle = false;
    public float turbo = 0.0F;
    public int gear = 0;
    public String time_current_lap = "--:--.---";
    public String time_prev_lap = "--:--.---";
    public String race_current_position = "";
    public String race_current_laps = "";
    public String race_current_pits = "";
    public String lastTime = "";

    public boolean isRaceType = false;
    public ArrayList<Integer> track_times = new ArrayList<>();

    public void reset() {
        this.speed = 0.0;
        this.driftAngle = 0.0;
        this.rpm = 0.0F;
        this.throttle = false;
        this.gear = 0;
        this.time_current_lap = "--:--.---";
        this.time_prev_lap = "--:--.---";
        this.race_current_position = "";
        this.race_current_laps = "";
        this.race_current_pits = "";
        this.track_times.clear();
    }

    public void update() {
        if (Common.client == null || Common.client.player == null) return;
        boolean throttle = Common.client.player.input.hasForwardImpulse() || Common.client.options.keyUp.isDown();
        this.throttle = throttle;
        this.turbo = EngineLink.readTurbo();
        float r = EngineLink.readRpm();
        int g = EngineLink.readGear();
        // Integer.MIN_VALUE means there is no gear reading, so the previous gear is kept.
        if (g != Integer.MIN_VALUE) this.gear = g;
        if (r >= 0.0F) {
            float atk = 0.06F;
            // Under throttle, a falling reading is followed at most 0.06 per tick. Going from 0.80
            // toward 0.50, the shown rpm reads 0.74, then 0.68, and so on.
            if (throttle && r < this.rpm) {
                this.rpm = Math.max(r, this.rpm - atk);
            } else {
                this.rpm = r;
            }
        } else {
            // A negative reading means there is no engine value, so rpm is simulated. It rises
            // 0.03 per tick up to 1 with throttle and falls 0.02 per tick down to 0 without.
            this.rpm = throttle ? Math.min(1.0F, this.rpm + 0.03F)
                                : Math.max(0.0F, this.rpm - 0.02F);
        }
        if (Common.client.player.getVehicle() instanceof AbstractBoat boat) {
            Vec3 vec3 = boat.getDeltaMovement();
            double vx = vec3.x;
            double vz = vec3.z;
            double horizontalSpeedSq = vx * vx + vz * vz;

            // Below 0.01 blocks per tick (0.2 blocks per second), speed and angle are zeroed,
            // which also avoids dividing by a near-zero norm.
            if (horizontalSpeedSq >= 0.0001) {
                this.speed = Math.sqrt(horizontalSpeedSq) * 20.0;
                double yawRad = Math.toRadians(boat.getYRot());
                double fx = -Math.sin(yawRad);
                double fz = Math.cos(yawRad);
                double dot = vx * fx + vz * fz;
                double norm = Math.sqrt(horizontalSpeedSq);
                // Clamping the cosine keeps acos defined when rounding pushes it past ±1. Motion
                // along the facing gives 0 degrees, and sideways motion gives 90.
                double absAngle = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot / norm))));
                double cross = fz * vx - fx * vz;
                // The sign of the cross product picks the side: a non-negative cross gives a
                // negative angle.
                this.driftAngle = cross >= 0.0 ? -absAngle : absAngle;
                if (BoatHudSound.isReversing(boat)) this.driftAngle = 0.0;
                if (Double.isNaN(driftAngle)) {
                    this.driftAngle = 0.0;
                }
            } else {
                this.speed = 0.0;
                this.driftAngle = 0.0;
            }
        } else {
            this.speed = 0.0;
            this.driftAngle = 0.0;
        }
    }
}
