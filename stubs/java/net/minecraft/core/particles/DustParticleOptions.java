// Stand-in for Minecraft's coloured dust particle (the host game is not served).
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {}
