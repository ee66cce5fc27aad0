// Stand-in for the game's input constants (InputConstants): not the game; keyboard letters and digits only.
package net.minecraft;

public class class_3675 {
	public static final class_306 field_16237 = new class_306(-1);

	// Names such as key.keyboard.o, with the key codes that the game uses
	public static class_306 getKey(String name) {
		if (name.equals("key.keyboard.unknown")) {
			return field_16237;
		}
		String key = name.startsWith("key.keyboard.") ? name.substring("key.keyboard.".length()) : "";
		if (key.length() == 1 && Character.isLetterOrDigit(key.charAt(0))) {
			return new class_306(Character.toUpperCase(key.charAt(0)));
		}
		throw new IllegalArgumentException("Unknown key name: " + name);
	}

	public enum class_307 {
		KEYSYM
	}

	public record class_306(int method_1444) {
	}
}
