// Replacement for Cloth Config (not served): starts the entries a settings screen lists.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new FieldBuilder<>(label, value, Boolean::parseBoolean);
    }

    public FieldBuilder<Void> startTextDescription(Component text) {
        return new FieldBuilder<>(text, null, null);
    }

    /** Text is taken as a constant's name or its label. */
    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(Component label, Class<T> clazz, T value) {
        return new FieldBuilder<>(label, value, text -> Arrays.stream(clazz.getEnumConstants())
                .filter(c -> c.name().equalsIgnoreCase(text) || c.toString().equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no " + clazz.getSimpleName() + " " + text)));
    }

    /** Slider values are kept within min..max. */
    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new FieldBuilder<>(label, value, text -> Math.max(min, Math.min(max, Integer.parseInt(text.trim()))));
    }
}
