package mibetor.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;

/**
 * Tachometer line-art (dark dial with a rim, red 7000+ ticks, digital gear).
 * Pure GuiGraphicsExtractor + math radians; needle is a rotation-matrix rect,
 * the disc, rim and boost gauge are filled with scan-lines.
 */
public final class Tachometer {

    private Tachometer() {
    }

    public static final int MAX_RPM = 8000;
    public static final int IDLE_RPM = 800;

    private static final int MAJOR_STEP = 1000;
    private static final int MINOR_STEP = 500;
    private static final int REDLINE_FROM = 7000;

    private static final int BG = 0xB0141010;
    private static final int BG_RIM = 0xFF2A2A2A;
    private static final int TICK = 0xFFD8D8D8;
    private static final int TICK_MINOR = 0xFF7A7A7A;
    private static final int REDLINE = 0xFFE02424;
    private static final int NEEDLE = 0xFFF0F0F0;
    private static final int NEEDLE_BASE = 0xFFB02020;
    private static final int TEXT_DIM = 0xFF9A9A9A;
    private static final int TEXT_HI = 0xFFFFFFFF;
    private static final int GEAR_BOX = 0xFF1A1A1A;
    private static final int GEAR_EDGE = 0xFF555555;

    private static final double START_DEG = -120.0;
    private static final double SWEEP_DEG = 240.0;
    private static final double R_OUT = 48.0;

    /**
     * Maps rpm linearly onto the 240° sweep. Examples: 0 gives -120°, 4000 gives 0° (straight up,
     * since drawing at negative y in the rotated frame points to 12 o'clock), and 8000 gives
     * +120°.
     */
    private static double angleFor(double rpm) {
        return Math.toRadians(START_DEG + SWEEP_DEG * (rpm / MAX_RPM));
    }

    /** Draw tachometer centered at (50,50). */
    public static void render(GuiGraphicsExtractor ctx, Minecraft mc, float rpm, int gear, float boost, boolean hasTurbo) {
        // Clamping keeps the needle and the RPM text inside the dial's 0..MAX_RPM sweep.
        if (rpm < 0f) rpm = 0f;
        if (rpm > MAX_RPM) rpm = MAX_RPM;

        // Dial centre in screen pixels.
        final double cx = 50.0;
        final double cy = 50.0;

        // Solid backing disc rendered with horizontal scan-lines.
        for (int dy = -48; dy <= 48; dy++) {
            // Half-width of the disc row is sqrt(48² - dy²). At dy = ±48 it is 0, so the row
            // shrinks to a single pixel (x1 = x0 + 1). The max() keeps sqrt from seeing a negative
            // value.
            double half = Math.sqrt(Math.max(0.0, R_OUT * R_OUT - dy * dy));
            int x0 = (int) (cx - half);
            int x1 = (int) (cx + half) + 1;
            ctx.fill(x0, (int) cy + dy, x1, (int) cy + dy + 1, BG);
        }
        // Re-stamp the rim ring as its own arc so the dial has a dark border.
        for (int dy = -48; dy <= 48; dy++) {
            double half = Math.sqrt(Math.max(0.0, R_OUT * R_OUT - dy * dy));
            int x0 = (int) (cx - half);
            int x1 = (int) (cx + half) + 1;
            // Rows with |dy| >= 46 miss the 46px inner circle entirely and are painted solid rim.
            // Other rows only get the two end segments between radius 46 and 48.
            double ringInner = 46 * 46 - dy * dy;
            if (ringInner <= 0) {
                ctx.fill(x0, (int) cy + dy, x1, (int) cy + dy + 1, BG_RIM);
                continue;
            }
            double inner = Math.sqrt(ringInner);
            int ix0 = (int) (cx - inner);
            int ix1 = (int) (cx + inner) + 1;
            ctx.fill(x0, (int) cy + dy, ix0, (int) cy + dy + 1, BG_RIM);
            ctx.fill(ix1, (int) cy + dy, x1, (int) cy + dy + 1, BG_RIM);
        }

        // Each tick pushes and pops its own matrix, so rotations never accumulate between ticks.
        Matrix3x2fStack pose = ctx.pose();
        // Major/minor ticks: a short bar rotated about the dial centre.
        for (int v = 0; v <= MAX_RPM; v += MAJOR_STEP) {
            double a = angleFor(v);
            boolean red = v >= REDLINE_FROM;
            pose.pushMatrix();
            pose.translate((float) cx, (float) cy);
            pose.rotate((float) a);
            // The bar spans radius 37..46, ending just inside the rim ring that starts at 46.
            ctx.fill(-1, -46, 1, -37, red ? REDLINE : TICK);
            pose.popMatrix();
        }
        // Skipping multiples of 1000 leaves 500, 1500 ... 7500. Only 7500 falls in the red zone.
        for (int v = MINOR_STEP; v < MAX_RPM; v += MINOR_STEP) {
            if (v % MAJOR_STEP == 0) continue;
            double a = angleFor(v);
            boolean red = v >= REDLINE_FROM;
            pose.pushMatrix();
            pose.translate((float) cx, (float) cy);
            pose.rotate((float) a);
            ctx.fill(0, -45, 1, -39, red ? REDLINE : TICK_MINOR);
            pose.popMatrix();
        }

        // Single needle from the hub.
        pose.pushMatrix();
        pose.translate((float) cx, (float) cy);
        pose.rotate((float) angleFor(rpm));
        // Needle shaft (rows -44..-8) plus a wider base at the hub.
        ctx.fill(-1, -44, 1, -8, NEEDLE);
        // The base runs from -8 past the centre to +2. The hub cap drawn after it hides the part
        // over the hub.
        ctx.fill(-2, -8, 2, 2, NEEDLE_BASE);
        pose.popMatrix();

        // Hub cap.
        ctx.fill((int) cx - 3, (int) cy - 3, (int) cx + 3, (int) cy + 3, 0xFF101010);


        // Digital gear readout box, below the hub.
        int bx = (int) cx - 10, bx1 = (int) cx + 10, by = (int) cy + 24, by1 = (int) cy + 40;
        ctx.fill(bx, by, bx1, by1, GEAR_BOX);
        ctx.fill(bx, by, bx1, by + 1, GEAR_EDGE);
        ctx.fill(bx, by1 - 1, bx1, by1, GEAR_EDGE);
        ctx.fill(bx, by, bx + 1, by1, GEAR_EDGE);
        ctx.fill(bx1 - 1, by, bx1, by1, GEAR_EDGE);

        // Turbo boost gauge: a small round dial above the hub.
        float b01 = boost;
        if (b01 < 0f) b01 = 0f;
        if (b01 > 1f) b01 = 1f;
        int tcx = (int) cx;
        int tcy = (int) cy - 13;
        int tr = 7;
        if (hasTurbo) {
            for (int dy = -tr; dy <= tr; dy++) {
                int hw = (int) Math.sqrt(Math.max(0, tr * tr - dy * dy));
                ctx.fill(tcx - hw, tcy + dy, tcx + hw + 1, tcy + dy + 1, 0xFF141414);
            }
            // Boost fraction as a pie sector, slightly brighter when full.
            int fillW = b01 >= 0.995f ? 0xFFF4F4F4 : 0xFFF2F2F2;
            // The sector radius is tr - 1 = 6. rOut is passed but unused, so the sector stays
            // inside the 7px dark disc.
            fillSector(ctx, tcx, tcy, tr, tr - 1, b01, fillW);
            // Dotted outline ring.
            for (int deg = 0; deg < 360; deg += 4) {
                double rr = Math.toRadians(deg);
                // sin for x and -cos for y put 0° at 12 o'clock, turning clockwise. That matches
                // fillSector. Radius tr + 1 = 8 puts the 90 dots one pixel outside the disc.
                int px = tcx + (int) Math.round(Math.sin(rr) * (tr + 1));
                int py = tcy - (int) Math.round(Math.cos(rr) * (tr + 1));
                ctx.fill(px, py, px + 1, py + 1, 0xFF3A3A3A);
            }
        }

        // Text goes on a new stratum above the scan-line geometry.
        ctx.nextStratum();
        // Numerals sit on radius 33, inside the ticks' inner end at 37. The -2/-4 offset roughly
        // centres a single glyph on that point.
        for (int v = 0; v <= MAX_RPM; v += MAJOR_STEP) {
            double a = angleFor(v);
            double tx = cx + Math.sin(a) * 33.0;
            double ty = cy - Math.cos(a) * 33.0;
            // v / 1000 gives 0..8, read against the "x1000" label.
            String numStr = Integer.toString(v / 1000);
            // Dial numerals share the tick colours: red from the redline on.
            int col = v >= REDLINE_FROM ? REDLINE : TICK;
            ctx.text(mc.font, numStr, (int) tx - 2, (int) ty - 4, col, false);
        }
        ctx.text(mc.font, "x1000", 6, 4, TEXT_DIM, false);
        String rpmStr = Integer.toString(Math.round(rpm));
        int tw = mc.font.width(rpmStr);
        ctx.text(mc.font, rpmStr, (int) cx - tw / 2, (int) cy + 11, TEXT_HI, false);
        String gearStr = gear < 0 ? "R" : (gear == 0 ? "N" : Integer.toString(gear));
        int gcol = gear >= 6 ? REDLINE : (gear < 0 ? 0xFFFF9A3C : TEXT_HI);
        // 2x gear digits via pose scale, centred horizontally just inside the gear box top.
        Matrix3x2fStack gp = ctx.pose();
        gp.pushMatrix();
        // by + 3 is 77, three pixels below the box top at 74. The translate happens before the
        // scale, so the -width/2 x offset is doubled with the glyphs and still centres them.
        gp.translate((float) cx, by + 3.0f);
        gp.scale(2.0f, 2.0f);
        ctx.text(mc.font, gearStr, -mc.font.width(gearStr) / 2, 0, gcol, false);
        gp.popMatrix();
    }

    /** Filled pie sector of radius rIn (scan-lines); rOut is not used. fraction 0..1 from 12 o'clock clockwise. */
    private static void fillSector(GuiGraphicsExtractor ctx, int tcx, int tcy, int rOut, int rIn, float fraction, int color) {
        // Zero or negative boost draws nothing. Even the centre pixel, whose angle is 0, would
        // otherwise pass the angle test.
        if (fraction <= 0f) return;
        if (fraction > 1f) fraction = 1f;
        double endA = fraction * Math.PI * 2.0;
        // Works column by column, drawing one 1px-wide fill per contiguous vertical run inside the
        // sector. Integer.MIN_VALUE marks "no open run", since dy never reaches it.
        for (int dx = -rIn; dx <= rIn; dx++) {
            int maxDy = (int) Math.sqrt(Math.max(0, rIn * rIn - dx * dx));
            int run = Integer.MIN_VALUE;
            for (int dy = -maxDy; dy <= maxDy; dy++) {
                boolean inRing;
                // At a full sector every pixel passes anyway, because angles stay below 2π. This
                // branch just avoids atan2 per pixel.
                if (fraction >= 1f) {
                    inRing = true; // full disc -- skip per-pixel angle test
                } else {
                    // atan2(dx, -dy) measures the angle clockwise from 12 o'clock with screen y
                    // pointing down. A fraction of 0.25 fills 12 to 3 o'clock.
                    double angle = Math.atan2(dx, -dy);
                    if (angle < 0) angle += Math.PI * 2;
                    inRing = angle <= endA;
                }
                if (inRing) {
                    if (run == Integer.MIN_VALUE) run = dy;
                } else if (run != Integer.MIN_VALUE) {
                    ctx.fill(tcx + dx, tcy + run, tcx + dx + 1, tcy + dy, color);
                    run = Integer.MIN_VALUE;
                }
            }
            if (run != Integer.MIN_VALUE) {
                // A run still open at the column's bottom is closed at maxDy inclusive, hence the
                // +1.
                ctx.fill(tcx + dx, tcy + run, tcx + dx + 1, tcy + maxDy + 1, color);
            }
        }
    }
}
