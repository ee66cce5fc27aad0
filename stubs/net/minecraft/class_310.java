// Stand-in for the game's client (Minecraft): not the game; it holds the player, the game folder and the open screen.
package net.minecraft;

import java.io.File;

public class class_310 {
	public class_746 field_1724;
	public final File field_1697;
	public class_437 screen;

	public class_310(File gameDir, class_746 player) {
		this.field_1697 = gameDir;
		this.field_1724 = player;
	}

	public void setScreen(class_437 screen) {
		this.screen = screen;
		if (screen != null) {
			screen.open(this);
		}
	}
}
