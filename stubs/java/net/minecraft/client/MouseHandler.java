// Stand-in for Minecraft's MouseHandler (the host game is not served): grabbed while no screen is
// open.
package net.minecraft.client;

public class MouseHandler {
    public boolean isMouseGrabbed() { return Minecraft.getInstance().screen == null; }
}
