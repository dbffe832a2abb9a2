// Stand-in for Minecraft's particle types (the host game is not served).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions WHITE_SMOKE = new ParticleOptions() {};
}
