// Stand-in for the game's text (Component): not the game; translations come from the mod's en_us.json.
package net.minecraft;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class class_2561 {
	private static final Map<String, String> LANGUAGE = loadLanguage();
	private final String text;

	private class_2561(String text) {
		this.text = text;
	}

	// Literal
	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	// Translatable; a key with no translation shows as itself
	public static class_2561 method_43471(String key) {
		return new class_2561(LANGUAGE.getOrDefault(key, key));
	}

	// Translatable with arguments
	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(String.format(LANGUAGE.getOrDefault(key, key), args));
	}

	public String getString() {
		return text;
	}

	private static Map<String, String> loadLanguage() {
		try (Reader reader = new InputStreamReader(
				class_2561.class.getResourceAsStream("/assets/thirdperson/lang/en_us.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
		} catch (Exception unreadable) {
			throw new IllegalStateException("No language file", unreadable);
		}
	}
}
