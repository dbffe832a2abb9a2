// Stand-in for Minecraft's key binds screen (the host game is not served): lists every key
// mapping with its name from its category's assets/<namespace>/lang/en_us.json, and its key. A
// mapping's button chooses it, and the next key pressed (but ESC, which leaves) becomes its key.
package net.minecraft.client.gui.screens.options.controls;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;
    private final Map<String, JsonObject> langs = new HashMap<>();
    private KeyMapping chosen;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Key Binds"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        int y = 4;
        for (KeyMapping m : options.keyMappings) {
            // Names are looked up only in the en_us.json of the category's namespace. The game
            // translates from every loaded language file, so a name defined in another namespace
            // shows raw here.
            JsonObject lang = langs.computeIfAbsent(m.getCategory().id().getNamespace(), KeyBindsScreen::readLang);
            String name = lang.has(m.getName()) ? lang.get(m.getName()).getAsString() : m.getName();
            String key = m.getTranslatedKeyMessage().getString();
            addRenderableWidget(Button.builder(Component.literal(name + ": " + (m == chosen ? "> " + key + " <" : key)),
                    b -> choose(m)).bounds(4, y, 200, 10).build());
            y += 10;
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 100, height - 24, 200, 20).build());
    }

    private void choose(KeyMapping m) {
        chosen = m;
        init(width, height);
    }

    @Override
    public void keyPressed(int key) {
        // ESC while a mapping is chosen closes the screen and leaves its key as it was. In the
        // game, that ESC unbinds the mapping and keeps the screen open.
        if (chosen == null || key == ESC) {
            super.keyPressed(key);
            return;
        }
        chosen.setKey(key);
        choose(null);
    }

    private static JsonObject readLang(String namespace) {
        InputStream in = KeyBindsScreen.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        return in == null ? new JsonObject()
                : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void onClose() { Minecraft.getInstance().setScreenAndShow(lastScreen); }
}
