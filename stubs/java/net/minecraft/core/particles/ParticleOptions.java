// Stand-in for Minecraft's ParticleOptions (the host game is not served).
package net.minecraft.core.particles;

public interface ParticleOptions {}
