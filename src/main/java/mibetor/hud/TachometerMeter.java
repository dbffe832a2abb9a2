package mibetor.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Electric motor readout panel: load bar plus kW, current, voltage and RPM.
 * RPM spans 0..6000; kW is derived (load · rated power) and current as P/V
 * at the nominal bus voltage. Drawn with pure GuiGraphicsExtractor.
 */
public final class TachometerMeter {

    private TachometerMeter() {
    }

    public static final int MAX_RPM = 6000;
    public static final int IDLE_RPM = 0;

    // Electrical model constants. Named with units so the readout is unambiguous.
    public static final float VOLTAGE = 120f; // V, nominal bus
    public static final float PEAK_KW = 150f; // kW at full load

    private static final int W = 126;
    private static final int H = 68;
    private static final int PAD = 4;

    private static final int PANEL = 0xC0101010;
    private static final int BORDER = 0xFF3A3A3A;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int VALUE = 0xFFFFFFFF;
    private static final int ACCENT = 0xFF3FD1FF;
    private static final int WARN = 0xFFFF7A1A;

    public static int width() {
        return W;
    }

    public static int height() {
        return H;
    }

    /**
     * @param load   0..1 power fraction (drives the load bar and the readouts)
     * @param speed  speed; power rises toward full as it approaches 40
     * @param motors motor count (not used; the panel always shows SINGLE)
     */
    public static void render(GuiGraphicsExtractor ctx, Minecraft mc, float load, double speed, int motors) {
        if (load < 0f) load = 0f;
        if (load > 1f) load = 1f;

        // Power scales with load plus a small speed term; current = P / V.
        float kw = load * PEAK_KW * (0.55f + 0.45f * (float) Math.min(1.0, speed / 40.0));
        // I = P / V. 116.25 kW at 120 V gives 968.75, shown as "969 A".
        float amps = kw * 1000f / VOLTAGE;
        // RPM follows load alone, with no speed term. Load 0.5 gives 3000.
        int rpm = Math.round(load * MAX_RPM);

        // Background panel.
        ctx.fill(0, 0, W, H, PANEL);
        ctx.fill(0, 0, W, 1, BORDER);
        ctx.fill(0, H - 1, W, H, BORDER);
        ctx.fill(0, 0, 1, H, BORDER);
        ctx.fill(W - 1, 0, W, H, BORDER);
        // Divider under the title row.
        ctx.fill(PAD, PAD + 10, W - PAD, PAD + 11, 0x40FFFFFF);

        // --- Mini load bar (bottom), matching the LED-bar aesthetic ---
        int bar_x = PAD, bar_y = H - PAD - 4;
        int bar_w = W - PAD * 2;
        ctx.fill(bar_x, bar_y, bar_x + bar_w, bar_y + 4, 0x30FFFFFF);
        // Fill width is truncated from 118 × load. The bar switches to the warning colour above
        // 0.85, the same threshold as the power row.
        ctx.fill(bar_x, bar_y, bar_x + (int) (bar_w * load), bar_y + 4, load > 0.85f ? WARN : ACCENT);

        // Title + unit label, then the three derived readouts + RPM.
        String title = "\u7535\u673a MOTOR";
        ctx.text(mc.font, title, PAD, PAD, ACCENT, false);
        String trainLabel = "SINGLE";
        int twd = mc.font.width(trainLabel);
        ctx.text(mc.font, trainLabel, W - PAD - twd, PAD, ACCENT, false);

        // Rows sit at y 18, 30, 42 and 54, above the load bar at y 60.
        int ry = PAD + 14;
        // String.format uses the default locale, so the decimal separator follows it.
        row(ctx, mc, "功率 Power", String.format("%.1f kW", kw), ry, load > 0.85f ? WARN : VALUE);
        ry += 12;
        row(ctx, mc, "电流 Current", String.format("%.0f A", amps), ry, VALUE);
        ry += 12;
        row(ctx, mc, "电压 Voltage", String.format("%.0f V", VOLTAGE), ry, 0xFF7FD4FF);
        ry += 12;
        row(ctx, mc, "转速 RPM", Integer.toString(rpm), ry, VALUE);
    }

    /**
     * Label is left-aligned at PAD. Value is right-aligned to W - PAD using its measured width.
     */
    private static void row(GuiGraphicsExtractor ctx, Minecraft mc, String name, String val, int ry, int valColor) {
        ctx.text(mc.font, name, PAD, ry, LABEL, false);
        int vw = mc.font.width(val);
        ctx.text(mc.font, val, W - PAD - vw, ry, valColor, false);
    }

}
