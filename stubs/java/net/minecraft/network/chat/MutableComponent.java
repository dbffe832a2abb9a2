// Stand-in for Minecraft's MutableComponent (the host game is not served).
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    public MutableComponent(String text) { this.text = text; }

    @Override
    public String getString() { return text; }
}
