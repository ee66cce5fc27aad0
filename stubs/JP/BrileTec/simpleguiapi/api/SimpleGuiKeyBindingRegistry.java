// Stand-in for the GUI library's key binding registry: not the library.
package JP.BrileTec.simpleguiapi.api;

import net.minecraft.class_304;

public final class SimpleGuiKeyBindingRegistry {
	// Hands the binding to the game's key list, so that the game's key presses reach it
	public static void register(class_304 binding) {
		class_304.addToKeyList(binding);
	}
}
