// Stand-in for Fabric Loader (the host's loader is not served): the mods found on the classpath
// and the config folder, config/ under the game folder (the working directory unless the system
// property game.dir names another).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(m -> m.id().equals(id)).findFirst();
    }

    public Path getConfigDir() { return Path.of(System.getProperty("game.dir", ".")).resolve("config"); }
}
