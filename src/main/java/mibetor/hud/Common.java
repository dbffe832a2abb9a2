/*
 * Client entry point that registers the AutoConfig settings and a built-in resource pack, then
 * wires a per-tick update and a HUD element. The end-of-tick handler drives IceTrackMode, clears
 * lap, HUD and drift state when the player leaves a boat, and refreshes hudData. It also handles
 * the lap-reset and settings keys. While the player rides, it feeds the boat position into
 * DriftMeter and LapTimer and copies the lap times into hudData. The HUD callback draws through
 * hudRenderer only while the player rides a boat. Shared state lives in static fields set during
 * initialization.
 */
package mibetor.hud;

import com.mojang.blaze3d.platform.InputConstants;

import mibetor.boathud.GearKeys;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

import org.lwjgl.glfw.GLFW;

@SuppressWarnings("UnstableApiUsage")
public class Common implements ClientModInitializer {
    public static final String MODID = "wakespeed";
    private static final int KEY_RESET = GLFW.GLFW_KEY_R;
    private static final int KEY_CONFIG = GLFW.GLFW_KEY_F9;

    public static BoatHudConfig CONFIG;
    public static Minecraft client;
    public static HudData hudData = new HudData();
    public static HudRenderer hudRenderer;


    private static boolean prevResetKey = false;
    private static boolean prevConfigKey = false;
    private static boolean wasRiding = false;


    @Override
    public void onInitializeClient() {
        // This registration must come before getConfigHolder below, which looks up the class
        // registered here.
        AutoConfig.register(BoatHudConfig.class, GsonConfigSerializer::new);

        boolean registered = ResourceManagerHelper.registerBuiltinResourcePack(
                IceTrackMode.PACK_ID,
                FabricLoader.getInstance().getModContainer(MODID).orElseThrow(),
                Component.literal("BoatHud 冰面混凝土（Ice as Concrete）"),
                ResourcePackActivationType.NORMAL);
        System.out.println("[boathud] builtin ice pack registered=" + registered);

        CONFIG = AutoConfig.getConfigHolder(BoatHudConfig.class).getConfig();
        client = Minecraft.getInstance();
        hudRenderer = new HudRenderer(client);

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // This runs before the null check, so it is ticked even when no player or level
            // exists.
            IceTrackMode.tick(mc);
            if (mc.player == null || mc.level == null) {
                return;
            }
            boolean nowRiding = mc.player.getVehicle() instanceof AbstractBoat;
            // Only the tick where riding turns from true to false triggers the reset. State
            // therefore survives while riding and is cleared once per dismount.
            if (!nowRiding && wasRiding) {
                LapTimer.reset();
                hudData.reset();
                DriftMeter.reset();
            }
            wasRiding = nowRiding;
            hudData.update();
            // The reset key counts only while the mouse is grabbed. It fires on the press edge, so
            // holding R resets the timer once rather than every tick.
            boolean resetKey = mc.mouseHandler.isMouseGrabbed()
                    && InputConstants.isKeyDown(mc.getWindow(), KEY_RESET);
            if (resetKey && !prevResetKey) {
                LapTimer.reset();
                mc.player.sendSystemMessage(Component.literal("BoatHud: lap timer reset"));
            }
            prevResetKey = resetKey;
            if (GearKeys.OPEN_SETTINGS.consumeClick()
                    || GearKeys.OPEN_SETTINGS_ALT.consumeClick()) {
                Screens.open(mc, RootScreen.create(null));
            }
            if (mc.player.getVehicle() instanceof AbstractBoat boat) {
                // This is called after hudData.update, so the drift meter sees this tick's speed
                // and angle.
                DriftMeter.tick(boat.getX(), boat.getZ(), hudData.speed, hudData.driftAngle);
                boolean triggered = LapTimer.tick(mc.level, boat.getX(), boat.getY(), boat.getZ());
                hudData.time_current_lap = LapTimer.current;
                hudData.time_prev_lap = LapTimer.previous;
                // The race flag is forced off on every riding tick.
                hudData.isRaceType = false;
                if (triggered) {
                    hudData.track_times.add(1);
                }
            }
        });

        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MODID, "hud"), (extractor, tickCounter) -> {
            if (client.player == null || !(client.player.getVehicle() instanceof AbstractBoat)) return;
            hudRenderer.render(extractor, tickCounter.getGameTimeDeltaPartialTick(true));
        });

    }
}
