/*
 * Static getters that return the current engine values held in BoatHudSound, for HUD code to read.
 */
package mibetor.hud;

import mibetor.boathud.BoatHudSound;

public final class EngineLink {
    private EngineLink() {}

    public static float readRpm()   { return BoatHudSound.rpm; }
    public static int   readGear()  { return BoatHudSound.gear; }
    public static float readTurbo() { return BoatHudSound.turbo; }
    public static boolean readEvMode() { return BoatHudSound.evMode; }
}
