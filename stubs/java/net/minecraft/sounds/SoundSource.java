// Stand-in for Minecraft's sound categories (the host game is not served).
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
