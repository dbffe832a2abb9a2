// Stand-in for Minecraft's SoundManager (the host game is not served). Nothing is heard: it keeps
// the playing sounds, ticks the tickable ones until they stop, and logs each sound started. An
// event of a namespace whose assets hold a sounds.json must be defined there, else it is reported
// and not played.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();
    /** Every sound started, as "id volume pitch". */
    public final List<String> log = new ArrayList<>();
    private final Map<String, Set<String>> defined = new HashMap<>();

    public void play(SoundInstance sound) {
        Identifier id = sound.getIdentifier();
        // A namespace without sounds.json is remembered as null, so it is read once.
        if (!defined.containsKey(id.getNamespace())) defined.put(id.getNamespace(), readSoundsJson(id.getNamespace()));
        Set<String> events = defined.get(id.getNamespace());
        if (events != null && !events.contains(id.getPath())) {
            System.out.println("[sound] unknown sound event " + id);
            return;
        }
        playing.add(sound);
        log.add(String.format("%s %.2f %.2f", id, sound.getVolume(), sound.getPitch()));
    }

    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }

    /** One-shots last one tick; tickable sounds last until they stop. */
    public void tick() {
        playing.removeIf(s -> !(s instanceof AbstractTickableSoundInstance t) || t.isStopped());
        for (SoundInstance s : List.copyOf(playing)) ((AbstractTickableSoundInstance) s).tick();
        playing.removeIf(s -> ((AbstractTickableSoundInstance) s).isStopped());
    }

    private static Set<String> readSoundsJson(String namespace) {
        InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json");
        if (in == null) return null;
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet();
    }
}
