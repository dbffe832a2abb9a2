package mibetor.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Compact horizontal RPM tachometer: a gradient LED bar (green -> yellow -> red)
 * with a digital RPM readout and gear box beside it, plus an optional turbo row.
 *
 * Pure GuiGraphicsExtractor; draws from (0, 0), the caller positions it.
 */
public final class TachometerBar {

    private TachometerBar() {
    }

    /** Top of the tachometer speed range. */
    public static final int MAX_RPM = 8000;
    /** Idle engine speed. */
    public static final int IDLE_RPM = 800;
    public static final int MAX_TURBO_RPM = 180_000;

    private static final int SEGMENTS = 18;
    private static final int SEG_W = 5;
    private static final int SEG_GAP = 1;
    private static final int SEG_H = 10;
    private static final int PAD = 3;

    /** Turbo bar, drawn along the bottom edge of the panel. */
    private static final int TURBO_H = 4;
    private static final int TURBO_GAP = 2;

    /** Widths of the right-hand digital info boxes. */
    private static final int RPM_SLOT_W = 22;
    private static final int RPM_GAP = 4;
    private static final int GEAR_W = 13;
    private static final int GEAR_H = SEG_H;

    private static final int GREEN = 0xFF37D14A;
    private static final int YELLOW = 0xFFF2C41E;
    private static final int RED = 0xFFE02424;
    private static final int SLOT = 0x33FFFFFF;
    private static final int PANEL = 0xB0101010;
    private static final int BORDER = 0xFF3A3A3A;
    private static final int GEARBG = 0xFF1A1A1A;
    private static final int TEXT_HI = 0xFFFFFFFF;
    private static final int TEXT_DIM = 0xFF9A9A9A;
    private static final int TURBO_FILL = 0xFFF2F2F2; // light gauge fill
    private static final int TURBO_SLOT = 0x30FFFFFF;
    private static final int TURBO_FULL = 0xFF6FE3FF;

    /** RPM where the green band ends. */
    private static final int YELLOW_FROM = 5500;
    private static final int RED_FROM = 7000;

    private static int colorForRpm(int rpm) {
        if (rpm >= RED_FROM) return RED;
        if (rpm >= YELLOW_FROM) return YELLOW;
        return GREEN;
    }

    public static int barWidth() {
        // 18 segments × 5px + 17 gaps × 1px = 107px.
        return SEGMENTS * SEG_W + (SEGMENTS - 1) * SEG_GAP;
    }

    public static int width() {
        // 107 + 2×3 padding + 22 RPM slot + 4 gap + 13 gear box = 152px.
        return barWidth() + PAD * 2 + RPM_SLOT_W + RPM_GAP + GEAR_W;
    }

    /** Panel height including the bottom row for the turbo bar and its readout. */
    public static int height() {
        return 26;
    }

    /**
     * @param gear     signed current gear (negative = reverse, 0 = neutral, +1..+N forward)
     * @param boost01  turbo boost 0..1
     * @param hasGauge whether to draw the turbo bar row
     */
    public static void render(GuiGraphicsExtractor ctx, Minecraft mc, float rpm, int gear, float boost01, boolean hasGauge) {
        if (rpm < 0f) rpm = 0f;
        if (rpm > MAX_RPM) rpm = MAX_RPM;
        if (boost01 < 0f) boost01 = 0f;
        if (boost01 > 1f) boost01 = 1f;

        int bw = barWidth();
        int w = width();
        // Without the turbo row the panel is 10 + 2×3 = 16px high instead of 26.
        int h = hasGauge ? height() : SEG_H + PAD * 2; // strip the bottom row when there's no turbo

        // single subtle background panel
        ctx.fill(0, 0, w, h, PANEL);
        ctx.fill(0, 0, w, 1, BORDER);
        ctx.fill(0, h - 1, w, h, BORDER);
        ctx.fill(0, 0, 1, h, BORDER);
        ctx.fill(w - 1, 0, w, h, BORDER);

        // --- LED bar ---
        int lit = (int) Math.round(rpm / (double) MAX_RPM * SEGMENTS);
        // lit = round(rpm / 8000 × 18), so 4000 rpm lights 9 segments. Unlit segments from
        // floor(18 × 0.875) = 15 on show a dim red.
        int coolFrom = (int) Math.floor(SEGMENTS * 0.875);
        int sx = PAD;
        int ey = PAD;
        for (int i = 0; i < SEGMENTS; i++) {
            int seg_x = sx + i * (SEG_W + SEG_GAP);
            // Segment colour comes from its midpoint rpm. Segment 11 gives 5111 (green), 12 gives
            // 5777 (yellow), 15 gives 6888 (yellow) and 16 gives 7555 (red).
            int midRpm = (int) ((i + 0.5) / SEGMENTS * MAX_RPM);
            int c = i < lit ? colorForRpm(midRpm) : (i >= coolFrom ? 0x55E02424 : SLOT);
            ctx.fill(seg_x, ey, seg_x + SEG_W, ey + SEG_H, c);
        }

        // --- digital gear box, right of the RPM readout ---
        int gx = sx + bw + 1;
        // gx = 3 + 107 + 1 = 111 is where the RPM text starts. The gear box then spans 137..150,
        // just inside the right border at 151.
        int bx1 = gx + RPM_SLOT_W + RPM_GAP;
        int gyo = 0; // vertical offset of the gear box
        ctx.fill(bx1, ey + gyo, bx1 + GEAR_W, ey + gyo + GEAR_H, GEARBG);
        ctx.fill(bx1, ey + gyo, bx1 + GEAR_W, ey + gyo + 1, BORDER);
        ctx.fill(bx1, ey + gyo + GEAR_H - 1, bx1 + GEAR_W, ey + gyo + GEAR_H, BORDER);
        ctx.fill(bx1, ey + gyo, bx1 + 1, ey + gyo + GEAR_H, BORDER);
        ctx.fill(bx1 + GEAR_W - 1, ey + gyo, bx1 + GEAR_W, ey + gyo + GEAR_H, BORDER);

        // --- turbo bar along the panel's bottom edge, left of the T readout ---
        if (hasGauge) {
            int ty = ey + GEAR_H + TURBO_GAP;
            int tx = PAD;
            // 107 - 34 = 73px, leaving room on the right for the turbo text.
            int twidth = bw - 34;
            ctx.fill(tx, ty, tx + twidth, ty + TURBO_H, TURBO_SLOT);
            // Rounded, so boost 0.5 gives round(36.5) = 37px.
            int fill = Math.round(twidth * boost01);
            if (fill > 0) {
                ctx.fill(tx, ty, tx + fill, ty + TURBO_H, boost01 >= 0.995f ? TURBO_FULL : TURBO_FILL);
            }
        }

        // Text goes on a new stratum so it draws above all the fills.
        ctx.nextStratum();

        // digital RPM readout as plain text; turns red at redline
        String rs = Integer.toString(Math.round(rpm));
        ctx.text(mc.font, rs, gx, PAD + 1, rpm >= RED_FROM ? RED : TEXT_HI, false);

        // gear digit
        String gs = gear < 0 ? "R" : (gear == 0 ? "N" : Integer.toString(gear));
        int gcol = gear >= 6 ? RED : (gear < 0 ? 0xFFFF9A3C : (gear == 0 ? TEXT_DIM : TEXT_HI));
        int gw = mc.font.width(gs);
        // Integer division centres the glyph in the 13px box, rounding the leftover pixel down.
        ctx.text(mc.font, gs, bx1 + (GEAR_W - gw) / 2, ey + gyo + 1, gcol, false);

        // turbo rpm readout, right-aligned on the panel's bottom row
        if (hasGauge) {
            String ts = turboRpmText(boost01);
            int tsw = mc.font.width(ts);
            // y = 3 + 10 + 2 + 1 = 16, one pixel below the turbo bar top.
            ctx.text(mc.font, ts, w - PAD - tsw, ey + GEAR_H + TURBO_GAP + 1, boost01 >= 0.995f ? TURBO_FULL : TEXT_DIM, false);
        }

    }

    /** "T 12k" / "T 800" -- compact turbo rpm readout for the boost bar's right edge. */
    private static String turboRpmText(float boost01) {
        // Boost maps onto 0..180000. 0.5 becomes 90000 and reads "T 90k". Thousands are truncated,
        // so 1999 reads "T 1k". Values below 1000 are shown whole.
        int rpm = Math.round(boost01 * MAX_TURBO_RPM);
        if (rpm >= 1000) return "T " + (rpm / 1000) + "k";
        return "T " + rpm;
    }

}
