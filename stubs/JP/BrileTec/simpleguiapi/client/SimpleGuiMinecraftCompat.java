// Stand-in for the GUI library's screen calls: not the library.
package JP.BrileTec.simpleguiapi.client;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class SimpleGuiMinecraftCompat {
	public static void setScreen(class_310 client, class_437 screen) {
		client.setScreen(screen);
	}

	public static class_437 currentScreen(class_310 client) {
		return client.screen;
	}
}
