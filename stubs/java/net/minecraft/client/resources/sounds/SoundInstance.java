// Stand-in for Minecraft's SoundInstance (the host game is not served).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getIdentifier();

    float getVolume();

    float getPitch();

    enum Attenuation { NONE, LINEAR }
}
