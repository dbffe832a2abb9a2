/*
 * Tracks whether the boat is drifting or in a burnout, using the slip angle and speed fed in once
 * per tick, and draws a centred timer and progress bar near the bottom of the screen. State is
 * static and shared: tick updates it, reset clears it, and render reads it. render draws nothing
 * unless drifting is set.
 */
package mibetor.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;

public final class DriftMeter {
    public static boolean drifting = false, burnout = false;
    public static int driftTicks = 0, burnoutTicks = 0;
    public static int direction = 0;

    private static final double MIN_ANGLE = 45.0;
    private static final double BURNOUT_ANGLE = 60.0;
    private static final double MIN_SPEED = 2.0;
    private static final int BURNOUT_TICKS = 20;

    private DriftMeter() {}

    public static void reset() {
        drifting = false; driftTicks = 0; burnoutTicks = 0; burnout = false; direction = 0;
    }

    @SuppressWarnings("unused")
    public static void tick(double x, double z, double speedBps, double slip) {
        // Slip of 45 degrees or less, or speed of 2 blocks per second or less, ends the drift
        // outright and clears every counter.
        if (Math.abs(slip) <= MIN_ANGLE || speedBps <= MIN_SPEED) {
            reset();
            return;
        }
        drifting = true;
        driftTicks++;
        direction = slip > 0 ? 1 : -1;
        // burnoutTicks counts consecutive ticks above 60 degrees. Slip between 45 and 60 keeps the
        // drift going but restarts that count, and burnout turns on at the 20th such tick.
        if (Math.abs(slip) > BURNOUT_ANGLE) {
            burnoutTicks++;
        } else {
            burnoutTicks = 0;
        }
        burnout = burnoutTicks >= BURNOUT_TICKS;
    }

    /**
     * Divides by 20 ticks per second, so 30 ticks reads as 1.50.
     */
    public static float driftSeconds() { return driftTicks / 20.0F; }
    public static float burnoutSeconds() { return burnoutTicks / 20.0F; }

    public static void render(GuiGraphicsExtractor context, Minecraft client) {
        if (!drifting) return;
        int cx = context.guiWidth() / 2;
        int y = context.guiHeight() - 50;

        String secs = String.format("%.2f", driftSeconds());
        String label = burnout ? "\u70e7\u80ce BURNOUT" : "DRIFT";
        int labelColor = burnout ? 0xFFFF7A1A : 0xFF7FD4FF;
        int secColor = burnout ? 0xFFFFB347 : 0xFFFFFFFF;

        Matrix3x2fStack pose = context.pose();
        int lw = client.font.width(label);
        context.text(client.font, label, cx - lw / 2, y - 12, labelColor, true);
        pose.pushMatrix();
        // Translating before scaling keeps the seconds text centred on cx while it is drawn at
        // double size.
        pose.translate(cx, y + 2);
        pose.scale(2.0F, 2.0F);
        int sw = client.font.width(secs);
        context.text(client.font, secs, -sw / 2, 0, secColor, true);
        pose.popMatrix();

        if (burnoutTicks > 0) {
            String bs = "\u70e7\u80ce " + String.format("%.2f", burnoutSeconds());
            int bw = client.font.width(bs);
            context.text(client.font, bs, cx - bw / 2, y + 15, burnout ? 0xFFFF7A1A : 0xFFFFC08A, true);
        }

        // The bar fills over one second. For example, 10 burnout ticks fill 0.5 of the 60-pixel
        // width, which is 30 pixels.
        float frac = burnoutTicks > 0
                ? Math.min(1.0F, burnoutSeconds()) : Math.min(1.0F, driftSeconds());
        int barW = 60, barX = cx - barW / 2, barY = y + 26;
        context.fill(barX - 1, barY - 1, barX + barW + 1, barY + 3, 0x90000000);
        context.fill(barX, barY, barX + (int) (barW * frac), barY + 2,
                burnoutTicks > 0 ? 0xFFFF7A1A : 0xFF7FD4FF);
    }

}
