// Stand-in for Fabric Loader's loading part (the host's loader is not served): reads every
// fabric.mod.json on the classpath, boots the real Mixin with the stand-in service, adds each
// mod's mixin configs and hands every game class to the Mixin transformer as it loads; then calls
// the mods' entrypoints in the order listed.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.impl.launch.MixinServiceStandIn;

public final class ModLoading {
    private static boolean booted = false;

    private ModLoading() {}

    /** Must run before any game class loads, so that mixins reach their targets. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        try {
            for (URL url : Collections.list(ModLoading.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    FabricLoader.getInstance().mods.add(new ModContainer(json.get("id").getAsString(), new URL(url, "."), json));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        MixinBootstrap.init();
        for (ModContainer mod : FabricLoader.getInstance().mods) {
            if (mod.metadata().has("mixins")) {
                for (JsonElement config : mod.metadata().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            }
        }
        try {
            // The game is past its pre-init phase now; Mixin only lets the launcher say so.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        IMixinTransformer transformer = ((MixinServiceStandIn) MixinService.getService()).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (redefined != null || !(name.startsWith("net/minecraft/") || name.startsWith("com/mojang/"))) return null;
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unchanged: stop instead.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Instantiates and calls every entrypoint of the given kind, in the order the mods list them. */
    public static void invokeEntrypoints(String kind) {
        for (ModContainer mod : FabricLoader.getInstance().mods) {
            JsonObject entrypoints = mod.metadata().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                try {
                    ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("entrypoint " + entry, e instanceof InvocationTargetException i ? i.getCause() : e);
                }
            }
        }
    }
}
