/*
 * Shows a small menu with a centred title, a key hint line, and three buttons. The buttons open
 * the settings screen, open the key binds screen, or return to the screen that opened this one.
 * Both child screens receive this screen as their parent, so closing them leads back here.
 */
package mibetor.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class RootScreen extends Screen {

    private final Screen parent;

    public RootScreen(Screen parent) {
        super(Component.literal("WakeSpeed 浪速"));
        this.parent = parent;
    }

    public static RootScreen create(Screen parent) {
        return new RootScreen(parent);
    }

    @Override
    protected void init() {
        // The buttons are 220 pixels wide, centred at cx-110, and stacked on a 26-pixel pitch
        // starting 34 pixels above centre.
        int cx = width / 2;
        int cy = height / 2;

        addRenderableWidget(Button.builder(Component.literal("设置（Settings）"), b ->
                Minecraft.getInstance().setScreenAndShow(SettingsScreen.create(this))
        ).bounds(cx - 110, cy - 34, 220, 20).build());

        addRenderableWidget(Button.builder(Component.literal("按键设置（Key Binds）"), b ->
                Minecraft.getInstance().setScreenAndShow(new KeyBindsScreen(this, Minecraft.getInstance().options))
        ).bounds(cx - 110, cy - 8, 220, 20).build());

        addRenderableWidget(Button.builder(Component.literal("关闭（Close）"), b -> onClose()
        ).bounds(cx - 110, cy + 18, 220, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The title and tip are drawn after the base state, at fixed offsets of 76 and 60 pixels
        // above centre.
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        Font font = Minecraft.getInstance().font;
        g.text(font, this.title,
                width / 2 - font.width(this.title) / 2, height / 2 - 76, 0xFFFFFFFF, false);

        MutableComponent tip = Component.literal("F9 / F10 打开（可在按键设置里改）");
        g.text(font, tip,
                width / 2 - font.width(tip) / 2, height / 2 - 60, 0xFFAAAAAA, false);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(parent);
    }
}
