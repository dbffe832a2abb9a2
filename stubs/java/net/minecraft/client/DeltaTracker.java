// Stand-in for Minecraft's DeltaTracker (the host game is not served): one frame is drawn after
// each command, so a frame is a whole tick on.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return 1f; }
}
