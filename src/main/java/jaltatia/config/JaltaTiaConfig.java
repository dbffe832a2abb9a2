/*
 * Keeps the racing camera switch and smoothness in one shared instance. The first getConfig call
 * reads it from JSON with Gson, or uses the defaults when reading fails. save writes it back
 * pretty-printed.
 */
package jaltatia.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Racing camera settings, kept in jaltatia.json in the config folder.
 */
public class JaltaTiaConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static JaltaTiaConfig instance;

	public boolean boatMode = true;
	public int smoothness = 50;

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("jaltatia.json");
	}

	/** The one instance, loaded on first use; defaults when there is no file. */
	public static JaltaTiaConfig getConfig() {
		// The file is read only on the first call. Later calls return the same object even if the
		// file changes, so edits to its fields are seen at once by every caller.
		if (instance == null) {
			try (Reader r = Files.newBufferedReader(file())) {
				instance = GSON.fromJson(r, JaltaTiaConfig.class);
			} catch (IOException e) {
				instance = new JaltaTiaConfig();
			}
		}
		return instance;
	}

	public void save() {
		try {
			// The config folder is created first so writing works in a fresh game directory. Any
			// I/O failure is rethrown unchecked.
			Files.createDirectories(file().getParent());
			try (Writer w = Files.newBufferedWriter(file())) {
				GSON.toJson(this, w);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
