// Stand-in for Minecraft's Mth helpers (the host game is not served).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double v) { return (int) Math.floor(v); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    /** Wraps into [-180, 180). */
    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }
}
