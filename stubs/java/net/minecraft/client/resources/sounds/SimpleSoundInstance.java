// Stand-in for Minecraft's one-shot sound (the host game is not served).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;

public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch, Entity at) implements SoundInstance {
    @Override
    public Identifier getIdentifier() { return sound.location(); }

    @Override
    public float getVolume() { return volume; }

    @Override
    public float getPitch() { return pitch; }
}
