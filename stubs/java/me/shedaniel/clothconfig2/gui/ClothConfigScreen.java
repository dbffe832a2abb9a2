// Replacement for Cloth Config (not served): lists the categories and their entries with their
// current values. Save hands every entry's value to its save consumer, runs the saving runnable
// and returns to the parent screen; Cancel returns without saving.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(width / 2 - 154, height - 26, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Save"), b -> save())
                .bounds(width / 2 + 4, height - 26, 150, 20).build());
    }

    /** Sets the first entry whose label contains the given text. */
    public void set(String label, String value) {
        categories.stream().flatMap(c -> c.entries.stream())
                .filter(e -> e.getFieldName().getString().contains(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no entry " + label)).setValue(value);
    }

    private void save() {
        for (ConfigCategory c : categories) c.entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    /**
     * Draws each category name and then every entry as one line of text, its label and current
     * value, nine pixels apart, where Cloth Config draws an editable widget for each entry; this
     * stub does not scroll, so rows past the screen's bottom are not drawn on screen.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        Minecraft mc = Minecraft.getInstance();
        g.text(mc.font, title, 4, 2, 0xFFFFFFFF, false);
        int y = 12;
        for (ConfigCategory c : categories) {
            g.text(mc.font, c.name, 4, y, 0xFFFFFF55, false);
            y += 9;
            for (AbstractConfigListEntry<?> e : c.entries) {
                g.text(mc.font, e.toString(), 8, y, 0xFFDDDDDD, false);
                y += 9;
            }
        }
    }

    @Override
    public void onClose() { Minecraft.getInstance().setScreenAndShow(parent); }
}
