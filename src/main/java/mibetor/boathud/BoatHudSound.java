/*
 * Simulates a car engine and gearbox on top of the boat the local player rides, and drives the
 * matching sounds and smoke particles. onClientTick is the only entry point, and each tick runs in
 * a fixed order: read inputs, handle toggle hotkeys, pick gears, change the boat's velocity,
 * update rpm and turbo, then start or stop the looping sounds, and finally check for drift. Every
 * piece of state is static and shared between these steps, so the order matters: gear changes in
 * one step feed rpm, and rpm feeds turbo and the sounds. Leaving the boat calls reset, which
 * zeroes state and kills every live sound.
 */
package mibetor.boathud;

import mibetor.hud.ConfigEnums;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

/**
 * Central brain: gear model, throttle/brake/reverse handling, RPM, turbo +
 * blow-off, ice, drift/brake smoke, sound lifecycle, keybinds.
 *
 * Two conventions are used throughout this class:
 *   rpm:     0 = stopped, 1.0 = red line
 *   gear:    0 = Neutral, -1 = Reverse, 1..N = forward gears
 */
public final class BoatHudSound {

    /**
     * Only static members, so no instance is ever made.
     */
    private BoatHudSound() {}

    // ===== Shared state =====================================================
    // Engine RPM (BOTH modes): 0..1, where 1.0 = engine red line.
    public static float rpm = 0f;
    /**
     * Volume scale for the engine loop. It is held at 1 while rpm is above RPM_STOP and falls by
     * ENGINE_FADE_OUT per tick once rpm drops.
     */
    public static float engineGain = 1f;

    /**
     * Turbo spool level from 0 to 1. It rises while spooling, falls otherwise, and is forced to 0
     * in EV mode.
     */
    public static float turbo = 0f;

    /**
     * Set by updateDrift each tick. updateBrakeSound reads it, so the brake squeal is off while
     * sliding.
     */
    public static boolean driftActive = false;
    /**
     * Drift angle over 90 degrees, capped at 1; 0 when not sliding.
     */
    public static float driftIntensity = 0f;
    /**
     * Brake squeal state; intensity is 0 at BRAKE_SOUND_MIN speed and 1 at 18 above it.
     */
    public static boolean brakeActive = false;
    public static float brakeIntensity = 0f;

    public static int  gear = 0;
    /**
     * Copy of cfg.ev_mode, refreshed at the start of updateRpm each tick.
     */
    public static boolean evMode = false;

    // ===== Tuning constants =================================================
    private static final float RPM_UP = 0.030f;
    /**
     * EV rise and fall rates are used only in the auto rpm branch when ev_mode is true.
     */
    private static final float RPM_UP_EV = 0.22f;
    private static final float RPM_DOWN_EV = 0.55f;
    private static final float RPM_DOWN = 0.100f;
    private static final float RPM_DOWN_REVERSE = 0.05f;
    private static final float RPM_STOP = 0.02f;

    /**
     * rpm target in any combustion gear with no load; manual forward gears scale from here up to
     * 1.
     */
    private static final float IDLE_RPM = 0.10f;
    /**
     * rpm ceiling while reversing under throttle.
     */
    private static final float REV_MAX_RPM = 0.50f;
    /**
     * Per-tick engineGain drop. From 1 it reaches 0.02 or less after 9 ticks, and then the engine
     * sound is killed.
     */
    private static final float ENGINE_FADE_OUT = 0.12f;

    /**
     * Base spool step per tick; the real step grows with rpm (see onClientTick).
     */
    private static final float TURBO_UP = 0.0333f;
    private static final float TURBO_DOWN = 0.0714f;
    private static final float TURBO_STOP = 0.01f;
    /**
     * Turbo must have been at least this full on the tick before throttle release for a blow-off
     * to play.
     */
    private static final float BLOWOFF_MIN_TURBO = 0.98f;

    /**
     * turboGain returns 0 at or below this turbo level and ramps to 1 between it and full boost.
     */
    private static final float TURBO_POWER_FROM = 0.70f;
    private static final double TURBO_POWER_GAIN = 1.10;
    private static final float TURBO_RPM_FACTOR = 1.15f;
    /**
     * At or above this turbo level, manual rpm targets gain 5% and the auto rpm rise rate is
     * multiplied by TURBO_BOOST_MULT.
     */
    private static final float TURBO_BOOST_FROM = 0.90f;
    private static final float TURBO_BOOST_MULT = 1.6f;
    /**
     * Floor the turbo is held at during rally anti-lag.
     */
    private static final float ANTI_LAG_HOLD = 0.70f;

    private static final int MAX_GEAR = 6;
    /**
     * Top speed in blocks per second, matching the last GEAR_MAX entry; band() divides it into
     * MAX_GEAR equal slices.
     */
    private static final double MAX_SPEED = 44;
    /**
     * Ticks rpm must stay at 0.97 or above before auto mode upshifts.
     */
    private static final int UPSHIFT_TICKS = 12;
    /**
     * In auto mode, below this speed with no movement keys held, the gear drops to 0.
     */
    private static final double NEUTRAL_SPEED = 2.0;
    private static final double STOPPED_SPEED = 0.6;

    /**
     * Top speed per gear in blocks per second, indexed by gear number; index 0 is never used
     * because gearMax clamps to 1..MAX_GEAR.
     */
    private static final double[] GEAR_MAX = { 0, 5, 11, 18, 26, 34, 44 };
    private static final double REV_SPEED_LIMIT = 8.0;

    /**
     * Base per-tick cap on how much manual throttle may add to horizontal speed.
     */
    private static final double MANUAL_ACCEL = 0.05;
    /**
     * Ticks after a manual upshift during which rpm is pulled toward idle.
     */
    private static final int SHIFT_CUT_TICKS = 2;

    /**
     * Per-tick velocity multipliers for braking at brake factor 1; brakeDamp rescales them by the
     * configured factor.
     */
    private static final double BRAKE_DAMP_MANUAL = 0.76;
    private static final double BRAKE_DAMP_AUTO = 0.78;
    /**
     * Engine braking in manual forward gears, per tick: 0.006 + (6 - gear) * 0.0018, so gear 1
     * gives 0.015 and gear 6 gives 0.006.
     */
    private static final double ENGINE_BRAKE_BASE = 0.006;
    private static final double ENGINE_BRAKE_PER_GEAR = 0.0018;

    /**
     * The brake sound only plays above this speed in blocks per second.
     */
    private static final double BRAKE_SOUND_MIN = 7;
    /**
     * On land with ice handling on, speed may fall to at most this fraction of last tick's speed.
     */
    private static final double ICE_FRICTION = 0.994;

    private static final double DRIFT_MIN_SPEED = 0.1;
    /**
     * Minimum angle in degrees between the boat's heading and its direction of motion for a slide
     * to count.
     */
    private static final double DRIFT_MIN_ANGLE = 45;
    private static final int BURNOUT_TICKS = 20;
    private static final double BURNOUT_MIN_ANGLE = 60;
    /**
     * Largest distance on each axis from the drift anchor that still counts as spinning in place
     * for a burnout.
     */
    private static final double BURNOUT_HALF = 6.0;
    /**
     * A per-tick speed drop larger than this while not sliding spawns brake smoke.
     */
    private static final double BRAKE_SMOKE_DECEL = 0.1;

    // ===== Sound instances + bookkeeping ===================================
    private static EngineSoundInstance engine = null;
    private static TurboSoundInstance turboSound = null;
    private static DriftSoundInstance drift = null;
    private static BrakeSoundInstance brakeSound = null;
    private static SoundEvent clutchSound = null;
    private static SoundEvent blowoffSound = null;
    private static SoundEvent gearSound = null;

    /**
     * Throttle state from the last tick, used to find the tick where throttle is let go.
     */
    private static boolean prevThrottle = false;
    private static boolean prevClutch = false;
    /**
     * Counts down in updateRpm; while above 0, manual rpm aims at idle as if the clutch were
     * pressed.
     */
    private static int shiftCutTicks = 0;
    private static int smokeTick = 0;
    private static int brakeSmokeTick = 0;
    /**
     * Position taken each 20 drift ticks, and every non-drift tick; burnout checks how far the
     * boat has moved from it.
     */
    private static double driftAnchorX = 0, driftAnchorZ = 0;
    /**
     * Horizontal speed per tick from the last updateDrift call, used to measure deceleration for
     * brake smoke.
     */
    private static double prevSpd = 0;
    private static int driftTicks = 0;
    private static int burnoutTicks = 0;
    private static int upshiftTicks = 0;

    /**
     * Manual-mode horizontal speed per tick as of last tick, after any clamping; throttle gain is
     * measured against it.
     */
    private static double prevV = 0;
    /**
     * In manual neutral, the highest horizontal speed per tick the boat may keep, so it can coast
     * or slow down but never speed up.
     */
    private static double neutralCap = 0;
    /**
     * Horizontal speed per tick on land from the last tick, used by applyIce; 0 means no reference
     * (in water).
     */
    private static double landSpeed = 0;

    private static final int SMOKE_COLOR = 0x121212;
    private static final float SMOKE_SCALE = 1.7f;

    // ===== Per-tick driver ==================================================

    public static void onClientTick(Minecraft mc) {
        // Runs once per client tick. Without a boat this resets everything; with one it feeds
        // inputs through gears, dynamics, rpm, turbo, sounds and drift in that order.
        LocalPlayer player = mc.player;
        // Called every tick the player is not in a boat, so sounds stop as soon as they get out.
        if (player == null || !(player.getVehicle() instanceof AbstractBoat boat)) {
            reset();
            return;
        }

        BoatEngineConfig cfg = cfgNow();
        boolean manual = cfg.gearbox_2 == ConfigEnums.gearbox.Manual;
        boolean ice = cfg.land_as_ice;

        boolean custom = cfg.drive_input_2 == ConfigEnums.drive_input.Custom;
        // Custom input uses the mod's own throttle and brake keys; otherwise forward is the
        // forward impulse or the forward key, and brake is the back key only while forward is not
        // held.
        boolean forwardInput = custom ? GearKeys.THROTTLE.isDown() : (player.input.hasForwardImpulse() || mc.options.keyUp.isDown());
        boolean brake = custom ? GearKeys.BRAKE.isDown() : (mc.options.keyDown.isDown() && !mc.options.keyUp.isDown());
        boolean clutch = manual && GearKeys.CLUTCH.isDown();
        // Brake wins over throttle when both are held.
        if (brake) forwardInput = false;
        boolean throttleNow = forwardInput;

        Vec3 v = boat.getDeltaMovement();
        // Velocity is in blocks per tick, so times 20 gives blocks per second; speed is in the
        // same units as GEAR_MAX and the speed thresholds.
        double speed = Math.sqrt(v.x * v.x + v.z * v.z) * 20.0;
        double yawRad = Math.toRadians(boat.getYRot());
        // Unit forward vector for the boat's yaw; fSpeed is velocity along it, negative when
        // moving backward.
        double fx = -Math.sin(yawRad), fz = Math.cos(yawRad);
        double fSpeed = v.x * fx + v.z * fz;
        // Counts as reversing only when the brake is held and the boat already moves backward
        // faster than 0.02 per tick.
        boolean reversing = brake && fSpeed < -0.02;

        // Hotkeys run first so any gearbox or mode change this tick takes effect in the steps
        // below.
        toggleHotkeys(mc, cfg);

        if (manual) manualGearTick(mc, cfg);
        // Ice runs before the dynamics, so the gear caps and throttle limits act on the already
        // restored speed.
        if (ice) applyIce(boat);

        if (manual) {
            manualDynamics(mc, boat, fx, fz, brake, throttleNow, clutch, speed, forwardInput, cfg);
        } else {
            autoDynamics(boat, fx, fz, brake);
        }

        // updateRpm must follow the gear and velocity changes above, because its targets depend on
        // the new gear and on speed.
        updateRpm(cfg, mc, manual, forwardInput, throttleNow, brake, clutch, speed);

        // Turbo level before this tick's change; the blow-off check below needs the pre-decay
        // value.
        float turboBefore = turbo;
        boolean rally = (cfg.driving_mode_2 == ConfigEnums.driving_mode.Rally);
        // Auto mode also spools while reversing, but manual mode only on throttle.
        boolean spooling = manual ? throttleNow : (throttleNow || reversing);

        // Spool step grows with rpm: at rpm 0.5 it is 0.0333 * (0.35 + 0.575), about 0.031 per
        // tick, so a full spool takes about 32 ticks.
        float spool = TURBO_UP * (0.35f + rpm * TURBO_RPM_FACTOR);
        if (cfg.ev_mode) {
            turbo = 0f;
        } else if (spooling) {
            turbo = Math.min(1f, turbo + spool);
        } else if (rally && rpm > 0.45f) {
            turbo = Math.max(ANTI_LAG_HOLD, turbo - TURBO_DOWN * 0.3f);
            if (mc.level.getGameTime() % 9 == 0) playBlowoff(mc, cfg, 0.22f, 0.62f);
        } else {
            turbo = Math.max(0f, turbo - TURBO_DOWN);
        }

        // On the tick throttle is released, play a clutch sound if revving, and a blow-off scaled
        // by the remaining turbo outside rally.
        if (!cfg.ev_mode && prevThrottle && !throttleNow) {
            if (rpm > 0.30f) playClutch(mc, cfg, 0.80f, 0.90f + rpm * 0.25f);
            if (!rally && turboBefore >= BLOWOFF_MIN_TURBO) {
                playBlowoff(mc, cfg, 0.55f + turbo * 0.45f, 0.95f + turbo * 0.20f);
            }
        }
        prevThrottle = throttleNow;
        prevClutch = clutch;

        // Runs after updateRpm but before updateDrift, so it reads driftActive from the last tick.
        updateBrakeSound(mc, boat, brake, speed);

        // Auto gear choice happens after rpm is updated, so the redline upshift count uses this
        // tick's rpm.
        if (!manual) autoGearTick(mc, boat, cfg, forwardInput, brake, speed, speed, reversing, fSpeed);

        // A new engine sound starts whenever rpm is above RPM_STOP and none is active. The cached
        // SoundEvents are dropped here and rebuilt lazily on the next clutch, blow-off or shift
        // sound.
        if (rpm > RPM_STOP) {
            engineGain = 1f;
            if (engine == null || !mc.getSoundManager().isActive(engine)) {
                clutchSound = null;
                blowoffSound = null;
                gearSound = null;
                engine = new EngineSoundInstance(mc.player);
                mc.getSoundManager().play(engine);
            }
        } else {
            // Below RPM_STOP the engine is faded over several ticks rather than cut.
            engineGain = Math.max(0f, engineGain - ENGINE_FADE_OUT);
            if (engineGain <= 0.02f && engine != null) {
                engine.kill();
                engine = null;
            }
        }

        // The turbo loop runs only while turbo is above TURBO_STOP and is killed as soon as it
        // falls to it.
        if (turbo > TURBO_STOP) {
            if (turboSound == null || !mc.getSoundManager().isActive(turboSound)) {
                turboSound = new TurboSoundInstance(mc.player);
                mc.getSoundManager().play(turboSound);
            }
        } else if (turboSound != null) {
            turboSound.kill();
            turboSound = null;
        }

        // Drift runs last and uses the velocity after every change made this tick.
        updateDrift(mc, boat);
    }

    // ===== Dynamics =========================================================

    private static void manualGearTick(Minecraft mc, BoatEngineConfig cfg) {
        // EV mode is a single direct gear (1).
        int maxGear = cfg.ev_mode ? 1 : MAX_GEAR;
        // consumeClick takes one queued press, so each press shifts once. Up from Neutral or
        // Reverse goes straight to gear 1.
        if (GearKeys.SHIFT_UP.consumeClick()) {
            if (gear <= 0) {
                gear = 1;
                neutralCap = 0;
            } else if (gear < maxGear) {
                gear++;
            }
            shiftCutTicks = SHIFT_CUT_TICKS;
            // An upshift drops rpm to 68% (0.9 becomes 0.612) but never below idle, and starts the
            // shift cut.
            rpm = Math.max(IDLE_RPM, rpm * 0.68f);
            playShift(mc, cfg, true);
        }
        if (GearKeys.SHIFT_DOWN.consumeClick()) {
            if (gear > 1) gear--;
            else if (gear == 1) {
                gear = 0;
                // Going into Neutral stores the current speed per tick as the coasting cap.
                neutralCap = currentSpeed();
            } else if (gear == 0) gear = -1;
            // A downshift raises rpm by 18%, capped at 1.
            rpm = Math.min(1f, rpm * 1.18f);
            playShift(mc, cfg, false);
        }
    }

    private static void manualDynamics(Minecraft mc, AbstractBoat boat, double fx, double fz,
            boolean brake, boolean throttle, boolean clutch, double speed, boolean forwardInput, BoatEngineConfig cfg) {
        Vec3 v = boat.getDeltaMovement();
        double fSpeed = v.x * fx + v.z * fz;

        // Reverse: under throttle, velocity is pushed toward -0.4 per tick along the heading by
        // 20% of the gap each tick. From rest that is -0.08 on the first tick, and the push
        // shrinks to nothing at the target.
        if (gear == -1) {
            if (throttle) {
                // TARGET speed: stay reversing at a steady -0.4 (never keep gaining)
                double REV_TARGET = -0.4;
                double err = REV_TARGET - fSpeed;
                double accel = err * 0.20;
                boat.setDeltaMovement(v.x + fx * accel, v.y, v.z + fz * accel);
            } else if (brake) {
                // Brake in Reverse only damps velocity; no reverse push is added.
                boat.setDeltaMovement(v.x * brakeDamp(BRAKE_DAMP_MANUAL), v.y, v.z * brakeDamp(BRAKE_DAMP_MANUAL));
            }
            return;
        }

        if (gear == 0) {
            if (brake) {
                boat.setDeltaMovement(v.x * brakeDamp(BRAKE_DAMP_MANUAL), v.y, v.z * brakeDamp(BRAKE_DAMP_MANUAL));
                // Braking in Neutral also lowers the cap to the damped speed, so releasing the
                // brake cannot bring back the lost speed.
                neutralCap = Math.sqrt(v.x * v.x + v.z * v.z) * brakeDamp(BRAKE_DAMP_MANUAL);
                return;
            }
            double sp = Math.sqrt(v.x * v.x + v.z * v.z);
            // Above the cap, velocity is scaled down to it; at or below it, the cap follows the
            // speed down, so coasting speed can only fall.
            if (sp > neutralCap && sp > 1e-4) {
                double s = neutralCap / sp;
                boat.setDeltaMovement(v.x * s, v.y, v.z * s);
            } else {
                neutralCap = sp;
            }
            return;
        }

        // Brake in a forward gear damps velocity, then removes any backward part along the
        // heading, so braking stops the boat but never reverses it.
        if (brake) {
            double vx = v.x * brakeDamp(BRAKE_DAMP_MANUAL);
            double vz = v.z * brakeDamp(BRAKE_DAMP_MANUAL);
            double vf = vx * fx + vz * fz;
            if (vf < 0) {
                vx -= fx * vf;
                vz -= fz * vf;
            }
            boat.setDeltaMovement(vx, v.y, vz);
            return;
        }

        // Engine braking applies only off throttle and clutch, above 0.4 blocks per second, and
        // only to forward motion; it never pushes the forward speed below 0.
        if (!throttle && !clutch && speed > 0.4) {
            double decel = ENGINE_BRAKE_BASE + (MAX_GEAR - gear) * ENGINE_BRAKE_PER_GEAR;
            if (fSpeed > 0) {
                double newF = Math.max(0, fSpeed - decel);
                boat.setDeltaMovement(v.x + fx * (newF - fSpeed), v.y, v.z + fz * (newF - fSpeed));
            }
        }

        // EV uses the overall top speed; combustion gears use their own gear top speed.
        double top = cfg.ev_mode ? gearMax(MAX_GEAR) : gearMax(gear);
        if (speed > top) {
            Vec3 over = boat.getDeltaMovement();
            // Over the gear's top speed, velocity is scaled down by 6% per block per second of
            // excess, but never by more than 18% per tick. At 30 in gear 3 (top 18) the raw factor
            // 0.28 is clamped to 0.82.
            double cap = Math.max(0.82, 1.0 - (speed - top) * 0.06);
            boat.setDeltaMovement(over.x * cap, over.y, over.z * cap);
        }

        // Throttle speed gain is limited against prevV instead of the boat's own acceleration. For
        // example, gear 3 at rpm 0.8 gives 0.05 * min(1, 0.526 * 0.84 * 1.6), about 0.035 per
        // tick, and full turbo raises it to about 0.074.
        if (throttle && !clutch) {
            double spd = Math.sqrt(horizontalSpeedSq(boat));
            double gain = spd - prevV;
            // Higher gears pull less, more rpm pulls harder
            double engModel = 1.0 / (1.0 + ((cfg.ev_mode ? 1 : gear) - 1) * 0.45);
            double rpmModel = 0.20 + 0.80 * rpm;
            double topAccel = MANUAL_ACCEL * Math.min(1.0, engModel * rpmModel * 1.6);
            // Progressive turbo boost as turbo fills (squared ramp).
            double maxAdd = topAccel * (1.0 + turboGain(turbo) * TURBO_POWER_GAIN);
            // When the gain since last tick is over the limit, velocity is scaled so speed is
            // exactly prevV plus the limit.
            if (gain > maxAdd && spd > 1e-4) {
                double keep = prevV + maxAdd;
                double s = Math.max(0, keep / spd);
                boat.setDeltaMovement(boat.getDeltaMovement().x * s, boat.getDeltaMovement().y,
                        boat.getDeltaMovement().z * s);
                spd = keep;
            }
            // Stored after clamping, so next tick's gain is measured from the limited speed.
            prevV = spd;
        } else {
            prevV = Math.sqrt(horizontalSpeedSq(boat));
        }
    }

    private static double horizontalSpeedSq(AbstractBoat boat) {
        Vec3 v = boat.getDeltaMovement();
        return v.x * v.x + v.z * v.z;
    }

    private static void autoDynamics(AbstractBoat boat, double fx, double fz, boolean brake) {
        // Auto mode changes velocity only under braking; acceleration is left to the boat itself.
        if (!brake) return;
        Vec3 v = boat.getDeltaMovement();
        double fSpeed = v.x * fx + v.z * fz;
        double speed = Math.sqrt(v.x * v.x + v.z * v.z);
        // Damps only while not already moving backward, so the brake does not slow an established
        // reverse.
        if (fSpeed > -0.02 && speed > 0.02) {
            double d = brakeDamp(BRAKE_DAMP_AUTO);
            boat.setDeltaMovement(v.x * d, v.y, v.z * d);
        }
    }

    private static void autoGearTick(Minecraft mc, AbstractBoat boat, BoatEngineConfig cfg,
            boolean forwardInput, boolean brake, double speed, double mps, boolean reversing, double fSpeed) {
        // EV mode: only Reverse, Neutral and a single forward gear.
        if (cfg.ev_mode) {
            // EV auto picks between Reverse, Neutral and one forward gear each tick with no
            // hysteresis and no shift sound.
            boolean anyKey = mc.options.keyUp.isDown() || mc.options.keyDown.isDown()
                    || mc.options.keyLeft.isDown() || mc.options.keyRight.isDown();
            int target;
            if (reversing) {
                target = -1;
            } else if (brake && speed < STOPPED_SPEED) {
                target = 0;
            } else if (!anyKey && speed < NEUTRAL_SPEED) {
                target = 0;
            } else {
                target = 1;
            }
            if (gear != target) {
                gear = target;
                upshiftTicks = 0;
            }
            return;
        }

        boolean anyKey = mc.options.keyUp.isDown() || mc.options.keyDown.isDown()
                || mc.options.keyLeft.isDown() || mc.options.keyRight.isDown() || mc.options.keyJump.isDown();

        // AUTO mode: Reverse while braking backwards, Park (0) when stopped or idle.
        boolean shiftToReverse;
        // Reverse has hysteresis: entered only once moving backward faster than 0.02 per tick,
        // then kept while braking, above 0.03 blocks per second and forward speed below 0.1 per
        // tick.
        if (gear == -1) {
            // Reverse stays engaged while braking, still moving and not rolling forward
            shiftToReverse = brake && speed > 0.03 && fSpeed < 0.1;
        } else {
            // Shift to Reverse if S is held and we are moving backwards
            shiftToReverse = brake && fSpeed < -0.02;
        }
        // The cases are checked in order, so Reverse wins, then leaving Reverse, then stopping,
        // then idle Neutral, then holding gear while braking, then normal driving.
        if (shiftToReverse) {
            if (gear != -1) {
                gear = -1;
                upshiftTicks = 0;
                playShift(mc, cfg, true);
            }
        } else if (gear == -1) {
            // S let go, or boat stopped. Drop to Park (0).
            gear = 0;
            upshiftTicks = 0;
        } else if (brake && speed < STOPPED_SPEED) {
            // Stopped, holding S, below 0.6. Do not shift to Reverse, but don't move forward.
            if (gear != 0) {
                gear = 0;
                upshiftTicks = 0;
            }
        } else if (!anyKey && speed < NEUTRAL_SPEED) {
            if (gear != 0) {
                gear = 0;
                upshiftTicks = 0;
            }
        } else if (brake && speed >= STOPPED_SPEED) {
            upshiftTicks = 0;
        } else {
            // Normal forward drive logic
            int want = gearForSpeed(speed);
            // Pulling away from gear 0 or below always starts in gear 1.
            if (gear <= 0) {
                gear = 1;
                playShift(mc, cfg, true);
            }
            // Downshifts happen at once when speed falls below the gear's band; upshifts need the
            // redline hold below.
            if (want < gear) {
                gear = want;
                upshiftTicks = 0;
                playShift(mc, cfg, false);
            }
            // Auto upshift after holding the red line
            boolean atRedlineHot = gear < MAX_GEAR && rpm >= 0.97f;
            if (atRedlineHot) upshiftTicks++;
            else upshiftTicks = 0;
            // Upshift only after 12 ticks at redline and once speed reaches the current gear's
            // band. Then rpm drops to 72% of its value, but not below 0.45.
            if (upshiftTicks >= UPSHIFT_TICKS && speed >= band() * gear && gear < MAX_GEAR) {
                gear++;
                upshiftTicks = 0;
                if (!cfg.ev_mode) rpm = Math.max(0.45f, rpm * 0.72f);
                playShift(mc, cfg, true);
            }
        }
    }

    private static void updateRpm(BoatEngineConfig cfg, Minecraft mc, boolean manual,
            boolean forwardInput, boolean throttle, boolean brake, boolean clutch, double speed) {
        evMode = cfg.ev_mode;

        // auto + manual both use one rpm 0..1
        if (cfg.ev_mode) {
            // Neutral = silent and static
            if (gear == 0) {
                // EV in Neutral: rpm decays by 45% of its value each tick and snaps to 0 below
                // 0.01.
                rpm += (0f - rpm) * 0.45f;
                if (rpm < 0.01f) rpm = 0f;
                return;
            }
            // Driving: RPM is based exclusively on car speed (here Gear 1 maps to full speed).
            float target = (float) Math.min(1.0, speed / Math.max(1.0, gearMax(MAX_GEAR)));
            rpm += (target - rpm) * 0.28f;
            if (rpm < 0.0f) rpm = 0f;
            if (rpm > 1.0f) rpm = 1f;
            return;
        }

        if (manual) {
            // The shift cut counts down here, so it lasts SHIFT_CUT_TICKS calls to updateRpm.
            if (shiftCutTicks > 0) shiftCutTicks--;
            // ev_mode is guaranteed false here.
            float idle = cfg.ev_mode ? 0f : IDLE_RPM;
            float want;
            if (clutch || shiftCutTicks > 0) {
                want = idle;
            } else if (gear == -1) {
                want = throttle ? REV_MAX_RPM : idle;
            } else if (gear == 0) {
                // Neutral under throttle revs freely to the red line.
                want = throttle ? 1f : idle;
            } else {
                // Forward gears tie rpm to speed within the gear: gear 2 at 5.5 blocks per second
                // gives ratio 0.5 and a target of 0.1 + 0.5 * 0.9 = 0.55. The 0.25 floor stops a
                // division by a tiny top speed.
                float ratio = (float) Math.min(1.0, speed / Math.max(0.25, gearMax(gear)));
                // ev_mode is guaranteed false here.
                want = cfg.ev_mode ? ratio : (IDLE_RPM + ratio * (1f - IDLE_RPM));
            }
            // Turbo boost only affects non-EV engines.
            if (!cfg.ev_mode && turbo >= TURBO_BOOST_FROM) want = Math.min(1f, want * 1.05f);
            // Moves 28% of the gap toward the target each tick, then clamps rpm to 0..1.
            rpm += (want - rpm) * 0.28f;
            if (rpm < 0f) rpm = 0f;
            if (rpm > 1f) rpm = 1f;
            return;
        }

        // auto mode
        float want;
        // ev_mode is false here, so we can simplify this logic.
        if (cfg.ev_mode) {
            // This branch will not be hit in auto mode
            want = forwardInput ? 1f : (brake && gear == -1 ? REV_MAX_RPM : 0f);
        } else {
            // Auto mode revs toward the red line whenever forward is held, regardless of speed,
            // and the gearbox shifts at the red line.
            want = forwardInput ? 1f : (brake && gear == -1 ? REV_MAX_RPM : IDLE_RPM);
        }
        // ev_mode is false here
        float riseRate = cfg.ev_mode ? RPM_UP_EV : RPM_UP;
        // With turbo at 0.9 or more, rpm climbs 1.6 times faster.
        if (!cfg.ev_mode && turbo >= TURBO_BOOST_FROM) riseRate *= TURBO_BOOST_MULT;
        // ev_mode is false here
        float fallRate = cfg.ev_mode ? RPM_DOWN_EV : (brake ? RPM_DOWN_REVERSE : RPM_DOWN);

        // Moves toward the target by a fixed step per tick and never overshoots it.
        if (rpm < want) rpm = Math.min(want, rpm + riseRate);
        else rpm = Math.max(want, rpm - fallRate);
    }

    private static void applyIce(AbstractBoat boat) {
        // In water there is no land reference, so the next land tick starts fresh.
        if (boat.isInWater()) {
            landSpeed = 0;
            return;
        }
        Vec3 v = boat.getDeltaMovement();
        double sp = Math.sqrt(v.x * v.x + v.z * v.z);
        // While falling faster than 0.12 per tick, the speed is only recorded, so landing starts
        // from the airborne speed.
        if (v.y < -0.12) {
            landSpeed = sp;
            return;
        }
        // When land friction cuts speed below 99.4% of last tick's, it is raised back to that
        // floor: last 0.5, now 0.45, floor 0.497, scale about 1.104. Speed may still rise freely.
        if (landSpeed > 0.02 && sp > 1e-4 && sp < landSpeed) {
            double floor = landSpeed * ICE_FRICTION;
            if (sp < floor) {
                double s = Math.max(1.0, floor / sp);
                boat.setDeltaMovement(v.x * s, v.y, v.z * s);
                sp *= s;
            }
        }
        landSpeed = sp;
    }

    // ===== Helpers ==========================================================

    private static BoatEngineConfig cfgNow() {
        return Common.cfg();
    }

    /**
     * Squared ramp above TURBO_POWER_FROM: turbo 0.85 gives x 0.5 and gain 0.25; full turbo gives
     * 1.
     */
    private static double turboGain(double t) {
        if (t <= TURBO_POWER_FROM) return 0;
        double x = (t - TURBO_POWER_FROM) / (1.0 - TURBO_POWER_FROM);
        if (x > 1) x = 1;
        return x * x;
    }

    /**
     * Scales a base damping by the configured brake factor: base 0.76 with factor 1 stays 0.76,
     * factor 2 gives 0.52, and factor 4 would give 0.04 but is clamped to 0.30. A factor of 0 or
     * less turns braking off (multiplier 1).
     */
    private static double brakeDamp(double base) {
        double f = cfgNow().brakeFactor();
        if (f <= 0) return 1.0;
        double d = 1.0 - (1.0 - base) * f;
        if (d < 0.30) d = 0.30;
        if (d > 1.0) d = 1.0;
        return d;
    }

    /**
     * Clamps the gear to 1..MAX_GEAR first, so Neutral and Reverse read gear 1's top speed.
     */
    private static double gearMax(int g) {
        if (g < 1) g = 1;
        if (g > MAX_GEAR) g = MAX_GEAR;
        return GEAR_MAX[g];
    }

    /**
     * Width of each auto-gear speed band, 44 / 6, about 7.33 blocks per second.
     */
    private static double band() {
        return MAX_SPEED / MAX_GEAR;
    }

    /**
     * Maps blocks per second to a gear: 20 gives floor(20 / 7.33) + 1 = 3, clamped to 1..6.
     */
    private static int gearForSpeed(double mps) {
        int g = (int) Math.floor(mps / band()) + 1;
        if (g < 1) g = 1;
        if (g > MAX_GEAR) g = MAX_GEAR;
        return g;
    }

    /**
     * Horizontal speed in blocks per tick, not per second, matching neutralCap's units; 0 when not
     * in a boat.
     */
    private static double currentSpeed() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !(mc.player.getVehicle() instanceof AbstractBoat boat)) return 0;
        Vec3 v = boat.getDeltaMovement();
        return Math.sqrt(v.x * v.x + v.z * v.z);
    }

    /**
     * Each toggle changes the config object in place and saves it once at the end if anything
     * changed. Switching gearbox also drops to Neutral with no coasting cap.
     */
    private static void toggleHotkeys(Minecraft mc, BoatEngineConfig cfg) {
        boolean changed = false;
        if (GearKeys.TOGGLE_GEARBOX.consumeClick()) {
            cfg.gearbox_2 = (cfg.gearbox_2 == ConfigEnums.gearbox.Manual) ? ConfigEnums.gearbox.Auto : ConfigEnums.gearbox.Manual;
            gear = 0;
            neutralCap = 0;
            changed = true;
        }
        if (GearKeys.TOGGLE_STYLE.consumeClick()) {
            cfg.driving_mode_2 = (cfg.driving_mode_2 == ConfigEnums.driving_mode.Rally) ? ConfigEnums.driving_mode.Civilian : ConfigEnums.driving_mode.Rally;
            changed = true;
        }
        if (GearKeys.TOGGLE_EV.consumeClick()) {
            cfg.ev_mode = !cfg.ev_mode;
            changed = true;
        }
        if (changed) {
            AutoConfig.getConfigHolder(BoatEngineConfig.class).save();
        }
    }

    // ===== Brake sound ======================================================

    private static void updateBrakeSound(Minecraft mc, AbstractBoat boat, boolean brake, double speed) {
        // Brake squeal needs brake held, no reverse, speed above BRAKE_SOUND_MIN and no drift from
        // last tick; otherwise the sound is killed at once.
        boolean want = brake && !isReversing(boat) && speed > BRAKE_SOUND_MIN && !driftActive;
        if (want) {
            brakeActive = true;
            // At 16 blocks per second intensity is (16 - 7) / 18 = 0.5; it reaches 1 at 25.
            brakeIntensity = (float) Math.min(1.0, (speed - BRAKE_SOUND_MIN) / 18.0);
            if (brakeSound == null || !mc.getSoundManager().isActive(brakeSound)) {
                brakeSound = new BrakeSoundInstance(mc.player);
                mc.getSoundManager().play(brakeSound);
            }
        } else {
            brakeActive = false;
            brakeIntensity = 0f;
            if (brakeSound != null) {
                brakeSound.kill();
                brakeSound = null;
            }
        }
    }

    // ===== Sound triggers ===================================================

    private static void playClutch(Minecraft mc, BoatEngineConfig cfg, float vol, float pitch) {
        // SoundEvents are created on first use and cached until a new engine sound instance clears
        // them.
        if (clutchSound == null) clutchSound = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("wakespeed", "clutch"));
        mc.player.playSound(clutchSound, vol * cfg.clutchGain(), pitch);
    }

    private static void playBlowoff(Minecraft mc, BoatEngineConfig cfg, float vol, float pitch) {
        if (blowoffSound == null) blowoffSound = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("wakespeed", "blowoff"));
        mc.player.playSound(blowoffSound, vol * cfg.blowoffGain(), pitch);
    }

    /**
     * EV mode has no shift sounds. Each shift layers a clutch click and a gear sound, louder in
     * manual, and the gear sound's pitch rises 0.05 per gear, with Neutral and Reverse treated as
     * gear 1.
     */
    private static void playShift(Minecraft mc, BoatEngineConfig cfg, boolean up) {
        if (cfg.ev_mode) return;
        if (clutchSound == null) clutchSound = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("wakespeed", "clutch"));
        if (gearSound == null) gearSound = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("wakespeed", "gear_shift"));
        boolean manual = cfg.gearbox_2 == ConfigEnums.gearbox.Manual;
        mc.player.playSound(clutchSound, (manual ? 0.55f : 0.40f) * cfg.clutchGain(), up ? 0.95f : 1.06f);
        mc.player.playSound(gearSound, (manual ? 0.88f : 0.60f) * cfg.gearGain(), 0.85f + Math.max(1, gear) * 0.05f);
    }

    // ===== Drift state ======================================================

    private static void updateDrift(Minecraft mc, AbstractBoat boat) {
        // Velocity here is per tick, so DRIFT_MIN_SPEED is 0.1 blocks per tick.
        Vec3 v = boat.getDeltaMovement();
        double spd = Math.sqrt(v.x * v.x + v.z * v.z);
        boolean rev = isReversing(boat);
        double angle = 0;
        if (spd > DRIFT_MIN_SPEED) {
            // Converts the movement direction into the same yaw convention as the boat, then takes
            // the wrapped difference in 0..180 as the slip angle.
            double bn = Math.toDegrees(Math.atan2(v.z, v.x)) - 90.0;
            angle = Math.abs(Mth.wrapDegrees((float) (boat.getYRot() - bn)));
        }
        boolean slide = !rev && angle > DRIFT_MIN_ANGLE && spd > DRIFT_MIN_SPEED;
        if (slide) {
            driftActive = true;
            driftIntensity = (float) Math.min(1.0, angle / 90.0);
            driftTicks++;
            // A burnout needs the angle above 60 and the boat within 6 blocks per axis of the
            // anchor on consecutive drift ticks; white smoke starts after 20 such ticks.
            double movedX = Math.abs(boat.getX() - driftAnchorX);
            double movedZ = Math.abs(boat.getZ() - driftAnchorZ);
            if (angle > BURNOUT_MIN_ANGLE && movedX <= BURNOUT_HALF && movedZ <= BURNOUT_HALF) burnoutTicks++;
            else burnoutTicks = 0;
            // The anchor moves only every 20 drift ticks, so slow spinning stays near it while a
            // travelling drift soon moves past 6 blocks.
            if (driftTicks % 20 == 0) {
                driftAnchorX = boat.getX();
                driftAnchorZ = boat.getZ();
            }
            // Tire smoke on every second drift tick.
            if (smokeTick % 2 == 0) spawnTireSmoke(mc, boat);
            if (burnoutTicks >= BURNOUT_TICKS) spawnWhiteSmoke(mc, boat);
            smokeTick++;
            if (drift == null || !mc.getSoundManager().isActive(drift)) {
                drift = new DriftSoundInstance(mc.player);
                mc.getSoundManager().play(drift);
            }
        } else {
            driftActive = false;
            driftIntensity = 0f;
            driftTicks = 0;
            burnoutTicks = 0;
            smokeTick = 0;
            driftAnchorX = boat.getX();
            driftAnchorZ = boat.getZ();
            if (drift != null) {
                drift.kill();
                drift = null;
            }
        }
        // A drop of more than 0.1 per tick from a prior speed above 0.45, outside a slide or
        // reverse, spawns tire smoke on every second such tick.
        double dropped = prevSpd - spd;
        boolean braking = !slide && !rev && dropped > BRAKE_SMOKE_DECEL && prevSpd > 0.45;
        if (braking) {
            if (brakeSmokeTick % 2 == 0) spawnTireSmoke(mc, boat);
            brakeSmokeTick++;
        } else {
            brakeSmokeTick = 0;
        }
        prevSpd = spd;
    }

    /**
     * Spawns one dark dust puff at each of the four corners, offset by 0.42 of the boat's width
     * along the forward and right vectors.
     */
    private static void spawnTireSmoke(Minecraft mc, AbstractBoat boat) {
        if (mc.level == null) return;
        double yaw = Math.toRadians(boat.getYRot());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw), rx = Math.cos(yaw), rz = Math.sin(yaw);
        double wing = boat.getBbWidth() * 0.42;
        Vec3 c = boat.position();
        DustParticleOptions dust = new DustParticleOptions(SMOKE_COLOR, SMOKE_SCALE);
        for (int s = -1; s <= 1; s += 2)
            for (int l = -1; l <= 1; l += 2) {
                double px = c.x + fx * wing * l + rx * wing * s;
                double pz = c.z + fz * wing * l + rz * wing * s;
                mc.level.addParticle(dust, px, c.y + 0.06, pz, rx * s * 0.02, 0.015, rz * l * 0.02);
            }
    }

    /**
     * Same four corners as the tire smoke, but with white smoke spawned a little higher and
     * drifting out faster.
     */
    private static void spawnWhiteSmoke(Minecraft mc, AbstractBoat boat) {
        if (mc.level == null) return;
        double yaw = Math.toRadians(boat.getYRot());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw), rx = Math.cos(yaw), rz = Math.sin(yaw);
        double wing = boat.getBbWidth() * 0.42;
        Vec3 c = boat.position();
        for (int s = -1; s <= 1; s += 2)
            for (int l = -1; l <= 1; l += 2) {
                double px = c.x + fx * wing * l + rx * wing * s;
                double pz = c.z + fz * wing * l + rz * wing * s;
                mc.level.addParticle(ParticleTypes.WHITE_SMOKE, px, c.y + 0.12, pz, rx * s * 0.05, 0.035, rz * l * 0.05);
            }
    }

    // ===== Public queries ===================================================

    public static boolean isReversing(AbstractBoat boat) {
        // Without brake held, only Reverse gear counts. With it held, Reverse always counts; in
        // Auto, backward motion counts; in Manual, only backward motion in Neutral counts.
        BoatEngineConfig cfg = Common.cfg();
        boolean custom = cfg.drive_input_2 == ConfigEnums.drive_input.Custom;
        Minecraft mc = Minecraft.getInstance();
        boolean brakeHeld = custom ? GearKeys.BRAKE.isDown() : (mc.player != null && mc.options.keyDown.isDown() && !mc.options.keyUp.isDown());
        if (!brakeHeld) return gear == -1;
        Vec3 v = boat.getDeltaMovement();
        double yaw = Math.toRadians(boat.getYRot());
        boolean gliding = v.x * -Math.sin(yaw) + v.z * Math.cos(yaw) < -0.02;
        if (gear == -1) return true;
        if (cfg.gearbox_2 == ConfigEnums.gearbox.Auto) return gliding;
        return gear == 0 && gliding;
    }

    /**
     * True only in Manual Reverse while braking without throttle.
     */
    public static boolean shouldSuppressReverse() {
        // Outside Manual Reverse gear there is nothing to suppress.
        if (gear != -1) return false;
        BoatEngineConfig cfg = Common.cfg();
        // Only Manual Reverse is suppressed.
        if (cfg.gearbox_2 != ConfigEnums.gearbox.Manual) return false;
        boolean custom = cfg.drive_input_2 == ConfigEnums.drive_input.Custom;
        if (custom) {
            // Suppress while the brake is held without throttle.
            return GearKeys.BRAKE.isDown() && !GearKeys.THROTTLE.isDown();
        }
        // Vanilla: S held in Reverse is a brake, not more reversing.
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.options.keyDown.isDown() && !mc.options.keyUp.isDown();
    }

    /**
     * Matches on the string form of the sound, so any object whose text ends with one of the two
     * paddle sound names is muted when the option is on.
     */
    public static boolean shouldMuteVanillaBoatSound(Object sound) {
        if (!Common.cfg().mute_vanilla_boat) return false;
        String path = String.valueOf(sound);
        return path.endsWith("entity.boat.paddle_water") || path.endsWith("entity.boat.paddle_land");
    }

    /**
     * Zeroes motion and sound state and kills every live sound instance; engineGain goes back to 1
     * so the next engine start is at full volume.
     */
    private static void reset() {
        rpm = 0;
        turbo = 0;
        gear = 0;
        upshiftTicks = 0;
        driftActive = false;
        driftIntensity = 0;
        brakeActive = false;
        brakeIntensity = 0;
        driftTicks = 0;
        burnoutTicks = 0;
        smokeTick = 0;
        prevV = 0;
        neutralCap = 0;
        landSpeed = 0;
        shiftCutTicks = 0;
        engineGain = 1f;
        prevThrottle = false;
        prevClutch = false;
        if (engine != null) {
            engine.kill();
            engine = null;
        }
        if (turboSound != null) {
            turboSound.kill();
            turboSound = null;
        }
        if (drift != null) {
            drift.kill();
            drift = null;
        }
        if (brakeSound != null) {
            brakeSound.kill();
            brakeSound = null;
        }
    }
}
