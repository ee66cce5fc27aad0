/*
 * Keeps the mod's two settings in one shared static object and stores it as JSON with Gson in
 * thirdperson.json under the config folder. load replaces INSTANCE with a new object, so code must
 * read INSTANCE each time instead of holding it; save writes whatever INSTANCE holds at that
 * moment.
 */
package JP.BrileTec.thirdperson.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ThirdPersonConfig {
	public static ThirdPersonConfig INSTANCE = new ThirdPersonConfig();

	// The game's own third-person distance
	private double distance = 4.0;
	public boolean clipThroughBlocks;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	// Reads thirdperson.json from the config folder; with no file or an unreadable one the defaults stand
	public static void load() {
		// Resetting first means a missing or broken file gives distance 4.0 and clipping off, not
		// the previous values.
		INSTANCE = new ThirdPersonConfig();
		Path file = FabricLoader.getInstance().getConfigDir().resolve("thirdperson.json");
		try (Reader reader = Files.newBufferedReader(file)) {
			ThirdPersonConfig loaded = new Gson().fromJson(reader, ThirdPersonConfig.class);
			// Gson returns null for an empty file, which keeps the fresh defaults.
			if (loaded != null) {
				INSTANCE = loaded;
			}
		} catch (IOException | JsonParseException ignored) {
		}
	}

	public static void save() {
		Path file = FabricLoader.getInstance().getConfigDir().resolve("thirdperson.json");
		try {
			// The config folder may not exist yet; write errors are dropped, so the caller carries
			// on.
			Files.createDirectories(file.getParent());
			Files.writeString(file, new Gson().toJson(INSTANCE));
		} catch (IOException ignored) {
		}
	}
}
