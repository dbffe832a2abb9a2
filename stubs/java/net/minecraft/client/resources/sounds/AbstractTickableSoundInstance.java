// Stand-in for Minecraft's looping, ticked sound (the host game is not served).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    protected boolean looping;
    protected boolean relative;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    protected float volume = 1f;
    protected float pitch = 1f;
    protected double x, y, z;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    public abstract void tick();

    /**
     * Always false here, whereas the game's class returns a flag that its stop() sets, so here
     * only an override ends the sound.
     */
    public boolean isStopped() { return false; }

    @Override
    public Identifier getIdentifier() { return sound.location(); }

    @Override
    public float getVolume() { return volume; }

    @Override
    public float getPitch() { return pitch; }
}
