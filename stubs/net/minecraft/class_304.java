// Stand-in for the game's key mapping (KeyMapping) and its category: not the game.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class class_304 {
	// The game's key list: only the bindings in it get key presses
	private static final Set<class_304> KEY_LIST = new LinkedHashSet<>();
	private final String name;
	private final class_11900 category;
	private class_3675.class_306 key;
	private int clicks;

	public class_304(String name, class_3675.class_307 type, int keyCode, class_11900 category) {
		this.name = name;
		this.key = new class_3675.class_306(keyCode);
		this.category = category;
	}

	public static void addToKeyList(class_304 binding) {
		KEY_LIST.add(binding);
	}

	// The game presses a key: each binding bound to it counts a click
	public static void press(class_3675.class_306 key) {
		for (class_304 binding : KEY_LIST) {
			if (binding.key.equals(key)) {
				binding.clicks++;
			}
		}
	}

	// Consumes one click
	public boolean method_1436() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	public String method_1431() {
		return name;
	}

	public class_11900 getCategory() {
		return category;
	}

	public void setKey(class_3675.class_306 key) {
		this.key = key;
	}

	public record class_11900(Identifier id) {
		public static class_11900 of(Identifier id) {
			return new class_11900(id);
		}

		public class_2561 label() {
			return class_2561.method_43471("key.category." + id.namespace() + "." + id.path());
		}
	}
}
