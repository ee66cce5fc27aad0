/*
 * Builds a settings screen that edits ThirdPersonConfig.INSTANCE directly: a distance label
 * between "-" and "+" buttons, a clipping toggle, and Done. Each press changes the shared config
 * at once and relabels its button from the new value. Nothing reaches disk until the screen
 * closes, when method_25419 saves and reopens the parent screen. The text helpers read INSTANCE on
 * every call rather than keeping it, so they follow whatever object load last put there.
 */
package JP.BrileTec.thirdperson.client;

import JP.BrileTec.simpleguiapi.client.SimpleGuiMinecraftCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {
	private final class_437 parentScreen;

	public ConfigScreen(class_437 parentScreen) {
		super(class_2561.method_43471("thirdperson.config.title"));
		this.parentScreen = parentScreen;
	}

	@Override
	protected void method_25426() {
		// The row is 200 wide: "-" at x, the label from x+24 to x+176, "+" from x+180 to x+200;
		// with a width of 854, x is 327.
		int x = this.field_22789 / 2 - 100;
		int y = this.field_22790 / 4;
		// The label's press does nothing; it is kept so the "-" and "+" actions can relabel it.
		class_4185 distanceButton = addButton(distanceText(), button -> {
		}, x + 24, y, 152);
		addButton(class_2561.method_43470("-"), button -> changeDistance(-1, distanceButton), x, y, 20);
		addButton(class_2561.method_43470("+"), button -> changeDistance(1, distanceButton), x + 180, y, 20);
		addButton(clipText(), button -> {
			ThirdPersonConfig.INSTANCE.clipThroughBlocks = !ThirdPersonConfig.INSTANCE.clipThroughBlocks;
			button.method_25355(clipText());
		}, x, y + 24, 200);
		// Done goes through method_25419, so closing this way also saves.
		addButton(class_2561.method_43471("thirdperson.config.done"), button -> method_25419(), x, y + 72, 200);
	}

	// Saves the settings and goes back to the screen that was open before
	@Override
	public void method_25419() {
		ThirdPersonConfig.save();
		SimpleGuiMinecraftCompat.setScreen(this.field_22787, this.parentScreen);
	}

	// Steps of one block, kept within 1 to 32
	private void changeDistance(double step, class_4185 distanceButton) {
		// From 4, four "-" presses give 3, 2, 1, 1 and one "+" then gives 2; a loaded value
		// outside 1 to 32 is pulled back in on the first press.
		ThirdPersonConfig.INSTANCE.setDistance(Math.max(1, Math.min(32, ThirdPersonConfig.INSTANCE.getDistance() + step)));
		distanceButton.method_25355(distanceText());
	}

	/**
	 * Every button is 20 high.
	 */
	private class_4185 addButton(class_2561 text, class_4185.class_4241 onPress, int x, int y, int width) {
		return method_37063(class_4185.method_46430(text, onPress).method_46434(x, y, width, 20).method_46431());
	}

	private static class_2561 distanceText() {
		return class_2561.method_43469("thirdperson.config.distance", ThirdPersonConfig.INSTANCE.getDistance());
	}

	private static class_2561 clipText() {
		return class_2561.method_43471(ThirdPersonConfig.INSTANCE.clipThroughBlocks
				? "thirdperson.config.clip.on" : "thirdperson.config.clip.off");
	}
}
