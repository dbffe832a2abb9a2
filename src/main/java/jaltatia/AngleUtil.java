/*
 * Blends two degree angles the shorter way round, wrapping into [-180, 180).
 */
package jaltatia;

public final class AngleUtil {
	public static float lerp(float x, float a, float b) {
		a = mod(a);
		b = mod(b);
		a += x * mod(b - a);
		return a;
	}

	public static float mod(float a) {
		return a - (float) Math.floor((a/360f) + 0.5)*360f;
	}
}
