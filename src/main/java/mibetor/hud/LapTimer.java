/*
 * Times laps by watching the player's position pass over tripwire or tripwire-hook blocks. Each
 * call to tick gets the new position and samples the straight path from the previous position. A
 * crossing counts only when the player was not already on the line and the cooldown has run out.
 * The first crossing starts timing, and each later one stores the elapsed lap in previous and
 * increments lapCount. The public strings and counters are read elsewhere for display. reset
 * clears timing but keeps the stored previous position.
 */
package mibetor.hud;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LapTimer {

    public static String current = "--:--.---";
    public static String previous = "--:--.---";
    public static int lapCount = 0;
    public static boolean timing = false;

    /**
     * Spacing, in blocks, of the sample points taken along each tick's movement.
     */
    private static final double STEP = 0.2;
    /**
     * Ticks after a counted crossing during which further crossings are ignored.
     */
    private static final int COOLDOWN_TICKS = 12;

    private static double prevX = 0D, prevY = 0D, prevZ = 0D;
    private static boolean hasPrev = false;
    private static boolean wasOnLine = false;
    private static int cooldown = 0;
    private static int dbgTicks = 0;

    private static long lapStartNs = 0L;

    private LapTimer() {}

    public static void reset() {
        current = "--:--.---";
        previous = "--:--.---";
        lapCount = 0;
        timing = false;
        lapStartNs = 0L;
        wasOnLine = false;
        cooldown = 0;
    }

    /**
     * Returns true only on the tick a crossing starts timing or completes a lap.
     */
    public static boolean tick(Level level, double x, double y, double z) {
        if (cooldown > 0) cooldown--;

        // The first call only records a starting position and whether it lies on the line, since
        // there is no segment to sweep yet.
        if (!hasPrev) {
            prevX = x; prevY = y; prevZ = z;
            hasPrev = true;
            wasOnLine = hit(level, x, y, z);
            return false;
        }

        boolean crossed = sweep(level, prevX, prevY, prevZ, x, y, z);
        boolean nowOnLine = hit(level, x, y, z);
        boolean finished = false;

        // Requiring !wasOnLine counts entering the line once, instead of counting every tick spent
        // sitting on the wire.
        if ((crossed || nowOnLine) && !wasOnLine && cooldown == 0) {
            long now = System.nanoTime();
            if (!timing) {
                timing = true;
                lapStartNs = now;
                current = format(0L);
                lapCount = 0;
            } else {
                previous = format(now - lapStartNs);
                lapStartNs = now;
                current = format(0L);
                lapCount++;
            }
            cooldown = COOLDOWN_TICKS;
            finished = true;
            System.out.println("[wakespeed] lap " + lapCount + " = " + previous);
        }

        wasOnLine = nowOnLine;
        prevX = x; prevY = y; prevZ = z;

        // Refreshes the running time from the current lap start on every tick while timing.
        if (timing && lapStartNs != 0L) current = format(System.nanoTime() - lapStartNs);

        return finished;
    }

    private static int scanNear(Level level, double x, double y, double z, int r) {
        int found = 0;
        int bx = Mth.floor(x), by = Mth.floor(y), bz = Mth.floor(z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -3; dy <= 2; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockState st = level.getBlockState(new BlockPos(bx + dx, by + dy, bz + dz));
                    Block b = st.getBlock();
                    if (b == Blocks.TRIPWIRE || b == Blocks.TRIPWIRE_HOOK) {
                        found++;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Checks the single block column under the position, from two blocks below to one above the
     * floored Y. This lets a rider slightly above or below the wire still register.
     */
    private static boolean hit(Level level, double x, double y, double z) {
        int bx = Mth.floor(x);
        int by = Mth.floor(y);
        int bz = Mth.floor(z);
        for (int dy = -2; dy <= 1; dy++) {
            Block b = level.getBlockState(new BlockPos(bx, by + dy, bz)).getBlock();
            if (b == Blocks.TRIPWIRE || b == Blocks.TRIPWIRE_HOOK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a move of 1.0 block gives ceil(1.0/0.2)=5 samples at t=0.2 through 1.0. The start
     * point is skipped because the previous tick already tested it, and a zero-length move still
     * tests the end point once.
     */
    private static boolean sweep(Level level, double px, double py, double pz,
                                 double cx, double cy, double cz) {
        double dx = cx - px, dy = cy - py, dz = cz - pz;
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int steps = Math.max(1, (int) Math.ceil(d / STEP));
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            if (hit(level, px + dx * t, py + dy * t, pz + dz * t)) return true;
        }
        return false;
    }

    /**
     * Example: 83,456,000,000 ns gives 83456 ms, which is m=1, s=23, mm=456 and formats as
     * "1:23.456". 5,007 ms formats as "5.007". Negative input is clamped to zero.
     */
    private static String format(long ns) {
        if (ns < 0L) ns = 0L;
        long ms = ns / 1_000_000L;
        long m = ms / 60_000L;
        long s = (ms / 1_000L) % 60L;
        long mm = ms % 1_000L;
        if (m > 0L) return String.format("%d:%02d.%03d", m, s, mm);
        return String.format("%d.%03d", s, mm);
    }
}
