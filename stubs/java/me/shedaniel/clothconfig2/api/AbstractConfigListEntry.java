// Replacement for Cloth Config (not served): one entry of a settings screen, a label with a value
// the user can set as text, or a description only.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component label;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;

    public AbstractConfigListEntry(Component label, T value, Function<String, T> parser, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() { return label; }

    /** Sets the value from text, turned into the entry's type. */
    public void setValue(String text) {
        if (parser == null) throw new IllegalArgumentException("not a setting: " + label.getString());
        value = parser.apply(text);
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }

    @Override
    public String toString() { return parser == null ? label.getString() : label.getString() + ": " + value; }
}
