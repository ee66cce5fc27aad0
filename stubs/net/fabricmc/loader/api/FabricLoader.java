// Stand-in for the mod loader: only its config folder, inside the game folder that the starter gives.
// It has no mapping resolver, so the mod's reflection looks members up by the names it asks for.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of(".");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	// Called by whoever starts the game
	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
