// Stand-in for Minecraft's KeyMapping (the host game is not served): down while its key is down,
// one click per press of its key while no screen is open.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * set and click act on every mapping with that key; the game keeps one mapping per key in a lookup
 * map, so only one of two clashing mappings reacts there.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final Category category;
    private int key;
    private boolean down;
    private int clickCount;

    /**
     * The type argument is ignored and the key is a bare int code; the game builds an
     * InputConstants.Key from the type and the code.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public static void set(int key, boolean down) {
        for (KeyMapping m : ALL) if (m.key == key) m.setDown(down);
    }

    public static void click(int key) {
        for (KeyMapping m : ALL) if (m.key == key) m.clickCount++;
    }

    public boolean isDown() { return down; }

    public void setDown(boolean down) { this.down = down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void setKey(int key) { this.key = key; }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public Component getTranslatedKeyMessage() { return Component.literal(InputConstants.keyName(key)); }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
