// Replacement for Cloth Config's AutoConfig (not served): the config as <config dir>/<name>.json,
// with Gson; defaults when there is no file.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import net.fabricmc.loader.api.FabricLoader;

public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Class<T> configClass;
    private final Path file;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        this.file = FabricLoader.getInstance().getConfigDir().resolve(definition.name() + ".json");
    }

    @Override
    public void serialize(T config) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                GSON.toJson(config, w);
            }
        } catch (IOException e) {
            // Failures come out as UncheckedIOException here, while Cloth Config's serializer
            // reports them as its checked SerializationException.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public T deserialize() {
        if (!Files.exists(file)) {
            try {
                // Only a public no-argument constructor works here, and any failure becomes
                // IllegalStateException; Cloth Config makes the default through the declared
                // no-argument constructor even when it is not public.
                return configClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try (Reader r = Files.newBufferedReader(file)) {
            return GSON.fromJson(r, configClass);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
