// Stand-in for Minecraft's LocalPlayer (the host game is not served): input, chat lines and
// one-shot sounds.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public final KeyboardInput input;
    public final List<String> chat = new ArrayList<>();

    public LocalPlayer(KeyboardInput input) { this.input = input; }

    /**
     * The message is only kept as a plain string and is not shown in a chat HUD as in the game.
     */
    public void sendSystemMessage(Component message) { chat.add(message.getString()); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, volume, pitch, this));
    }
}
