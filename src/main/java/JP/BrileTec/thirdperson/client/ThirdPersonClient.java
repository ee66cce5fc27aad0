/*
 * Creates a config key binding at class load and builds it through reflection, because constructor
 * shapes, category types and member names differ between game versions. Those names are resolved
 * through the Fabric mapping resolver when it exists, and the given named string is used
 * otherwise. onInitializeClient loads the config, registers the binding and hooks an end-of-tick
 * handler. That handler pushes the configured distance to the camera each tick and opens
 * ConfigScreen on key presses. appendTo and restoreSavedBinding are static hooks for outside
 * callers: one adds the binding to an existing class_304 array once, the other copies a saved key
 * from options.txt onto it.
 */
package JP.BrileTec.thirdperson.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiKeyBindingRegistry;
import JP.BrileTec.simpleguiapi.client.SimpleGuiMinecraftCompat;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class ThirdPersonClient implements ClientModInitializer {
	/**
	 * Must stay declared above CONFIG_KEY_BINDING, since static fields initialize in order and
	 * createKeyMapping reads this id; if createIdentifier throws, the whole class fails to
	 * initialize.
	 */
	private static final Object KEY_CATEGORY_ID = createIdentifier("thirdperson", "general");
	private static final class_304 CONFIG_KEY_BINDING = createKeyMapping(
			"key.thirdperson.open_config",
			class_3675.field_16237.method_1444(),
			KEY_CATEGORY_ID);

	/**
	 * The config is loaded before the tick handler is registered, so the first tick reads loaded
	 * values from ThirdPersonConfig.INSTANCE.
	 */
	public void onInitializeClient() {
		ThirdPersonConfig.load();
		SimpleGuiKeyBindingRegistry.register(CONFIG_KEY_BINDING);
		ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
	}

	public void onEndClientTick(class_310 minecraft) {
		ThirdPersonMinecraftCompat.applyCameraDistanceAttribute(minecraft, ThirdPersonConfig.INSTANCE.getDistance());
		// Loops while method_1436 returns true, opening a fresh ConfigScreen each pass with the
		// current screen as its parent.
		while (CONFIG_KEY_BINDING.method_1436()) {
			SimpleGuiMinecraftCompat.setScreen(minecraft, new ConfigScreen(SimpleGuiMinecraftCompat.currentScreen(minecraft)));
		}
	}

	/**
	 * Bindings are matched by their method_1431 value, so a second call returns the same array
	 * untouched; otherwise a 3-element array comes back as a new 4-element array with the binding
	 * last.
	 */
	public static class_304[] appendTo(class_304[] existing) {
		for (class_304 keyMapping : existing) {
			if (CONFIG_KEY_BINDING.method_1431().equals(keyMapping.method_1431())) {
				return existing;
			}
		}

		class_304[] expanded = new class_304[existing.length + 1];
		System.arraycopy(existing, 0, expanded, 0, existing.length);
		expanded[expanded.length - 1] = CONFIG_KEY_BINDING;
		return expanded;
	}

	// Reads the key saved in options.txt and applies it to the config key binding.
	public static void restoreSavedBinding(class_310 client) {
		Path optionsPath = client.field_1697.toPath().resolve("options.txt");
		if (!Files.exists(optionsPath)) {
			return;
		}

		// Lines of the form key_<method_1431 value>:<saved value> are the only ones that match.
		String expectedKey = "key_" + CONFIG_KEY_BINDING.method_1431();
		try {
			List<String> lines = Files.readAllLines(optionsPath, StandardCharsets.UTF_8);
			for (String line : lines) {
				int separator = line.indexOf(':');
				// Skips lines with no colon (-1) or with a colon in the first position (0), since
				// neither has a key name.
				if (separator <= 0) {
					continue;
				}

				String key = line.substring(0, separator);
				if (!expectedKey.equals(key)) {
					continue;
				}

				// The split is at the first colon, so a value containing colons stays whole; only
				// the value is trimmed, not the key.
				String savedValue = line.substring(separator + 1).trim();
				if (savedValue.isEmpty()) {
					return;
				}

				class_3675.class_306 parsed = parseSavedKey(savedValue);
				if (parsed != null) {
					applyBoundKey(CONFIG_KEY_BINDING, parsed);
				}
				// Only the first matching line is used; an empty or unparsable value leaves the
				// default key in place, and a read error is ignored the same way.
				return;
			}
		} catch (IOException ignored) {
		}
	}

	/**
	 * Returns null when the lookup method is missing, its call fails, or its result is not a
	 * class_306, so the caller skips applying it.
	 */
	private static class_3675.class_306 parseSavedKey(String translationKey) {
		try {
			String getKeyName = runtimeMethodName(
					"com.mojang.blaze3d.platform.InputConstants",
					"getKey",
					"(Ljava/lang/String;)Lcom/mojang/blaze3d/platform/InputConstants$Key;");
			Method getKey = class_3675.class.getMethod(getKeyName, String.class);
			Object result = getKey.invoke(null, translationKey);
			if (!(result instanceof class_3675.class_306 key)) {
				return null;
			}
			return key;
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}

	// Tries each known setter name until one exists on the running version.
	private static boolean applyBoundKey(class_304 keyMapping, class_3675.class_306 key) {
		// The boolean result reports whether any setter worked; restoreSavedBinding ignores it.
		for (String methodName : new String[] {"setKey", "setBoundKey"}) {
			try {
				String runtimeName = runtimeMethodName("net.minecraft.client.KeyMapping", methodName,
						"(Lcom/mojang/blaze3d/platform/InputConstants$Key;)V");
				Method setter = class_304.class.getMethod(runtimeName, class_3675.class_306.class);
				setter.invoke(keyMapping, key);
				return true;
			} catch (ReflectiveOperationException | LinkageError ignored) {
			}
		}
		return false;
	}

	public static class_304 configKeyBinding() {
		return CONFIG_KEY_BINDING;
	}

	// Uses the category-object constructor when available, otherwise the string-category one.
	private static class_304 createKeyMapping(String translationKey, int keyCode, Object categoryId) {
		try {
			Class<?> categoryType = categoryType();
			Object category = category(categoryType, categoryId);
			Constructor<class_304> constructor = class_304.class.getConstructor(
					String.class, class_3675.class_307.class, int.class, categoryType);
			// Any reflective failure or LinkageError here, including a missing category class from
			// categoryType, falls back to the string-category constructor.
			return constructor.newInstance(translationKey, keyboardType(), keyCode, category);
		} catch (ReflectiveOperationException | LinkageError ignored) {
			return createLegacyKeyMapping(translationKey, keyCode, categoryId);
		}
	}

	private static class_304 createLegacyKeyMapping(String translationKey, int keyCode, Object categoryId) {
		try {
			Constructor<class_304> constructor = class_304.class.getConstructor(
					String.class, class_3675.class_307.class, int.class, String.class);
			return constructor.newInstance(translationKey, keyboardType(), keyCode, legacyCategory(categoryId));
		} catch (ReflectiveOperationException reflectiveFailure) {
			throw new IllegalStateException("Unable to create key mapping for " + translationKey, reflectiveFailure);
		}
	}

	// Prefers a static factory taking the id; falls back to a public constructor.
	private static Object category(Class<?> categoryType, Object id) throws ReflectiveOperationException {
		// Locks on the shared Class object while scanning and invoking.
		synchronized (categoryType) {
			// Accepts the first declared static method that returns the category type and takes
			// one parameter the id fits; if invoking it fails, the loop stops and the constructor
			// path is used instead.
			for (Method method : categoryType.getDeclaredMethods()) {
				if (Modifier.isStatic(method.getModifiers())
						&& categoryType.isAssignableFrom(method.getReturnType())
						&& method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(id)) {
					method.setAccessible(true);
					try {
						return method.invoke(null, id);
					} catch (ReflectiveOperationException ignored) {
						break;
					}
				}
			}
			// getConstructor needs a public constructor whose parameter type is exactly the id's
			// runtime class, not a supertype.
			Constructor<?> constructor = categoryType.getConstructor(id.getClass());
			return constructor.newInstance(id);
		}
	}

	private static Object createIdentifier(String namespace, String path) {
		for (String className : new String[] {
				"net.minecraft.resources.Identifier",
				"net.minecraft.resources.ResourceLocation"
		}) {
			try {
				Class<?> identifierType = loadRuntimeClass(className);
				// The order of getMethods is unspecified, so when several static (String, String)
				// factories exist, whichever comes first and returns non-null wins; an exception
				// from one skips the rest of that class and moves on to the next class name.
				for (Method method : identifierType.getMethods()) {
					if (!Modifier.isStatic(method.getModifiers())
							|| !identifierType.isAssignableFrom(method.getReturnType())
							|| !Arrays.equals(method.getParameterTypes(), new Class<?>[] {String.class, String.class})) {
						continue;
					}

					Object identifier = method.invoke(null, namespace, path);
					if (identifier != null) {
						return identifier;
					}
				}
			} catch (ReflectiveOperationException | LinkageError ignored) {
			}
		}

		throw new IllegalStateException("Unable to create the Third Person key mapping category identifier.");
	}

	private static Class<?> categoryType() throws ClassNotFoundException {
		try {
			return loadRuntimeClass("net.minecraft.client.KeyMapping$Category");
		} catch (ClassNotFoundException ignored) {
			// Falls back to the literal runtime name when the named class cannot be loaded.
			return Class.forName("net.minecraft.class_304$class_11900");
		}
	}

	// Loads a class by its named-mapping name, resolving it through Fabric if needed.
	private static Class<?> loadRuntimeClass(String namedClass) throws ClassNotFoundException {
		try {
			return Class.forName(namedClass);
		} catch (ClassNotFoundException namedFailure) {
			try {
				Class<?> fabricLoader = Class.forName("net.fabricmc.loader.api.FabricLoader");
				Class<?> mappingResolver = Class.forName("net.fabricmc.loader.api.MappingResolver");
				Object instance = fabricLoader.getMethod("getInstance").invoke(null);
				Object resolver = fabricLoader.getMethod("getMappingResolver").invoke(instance);
				String runtimeName = (String)mappingResolver
						.getMethod("mapClassName", String.class, String.class)
						.invoke(resolver, "named", namedClass);
				return Class.forName(runtimeName);
			} catch (ReflectiveOperationException | LinkageError ignored) {
				// The original not-found error is rethrown when Fabric is absent or the mapped
				// name also fails to load.
				throw namedFailure;
			}
		}
	}

	private static String runtimeMethodName(String owner, String name, String descriptor) {
		try {
			Object resolver = fabricMappingResolver();
			Class<?> resolverType = Class.forName("net.fabricmc.loader.api.MappingResolver");
			return (String)resolverType.getMethod("mapMethodName",
					String.class, String.class, String.class, String.class)
				.invoke(resolver, "named", owner, name, descriptor);
		} catch (ReflectiveOperationException | LinkageError ignored) {
			// Without a usable Fabric loader, the named method name is returned as given.
			return name;
		}
	}

	private static String runtimeFieldName(String owner, String name, String descriptor) {
		try {
			Object resolver = fabricMappingResolver();
			Class<?> resolverType = Class.forName("net.fabricmc.loader.api.MappingResolver");
			return (String)resolverType.getMethod("mapFieldName",
					String.class, String.class, String.class, String.class)
				.invoke(resolver, "named", owner, name, descriptor);
		} catch (ReflectiveOperationException | LinkageError ignored) {
			return name;
		}
	}

	private static Object fabricMappingResolver() throws ReflectiveOperationException {
		Class<?> fabricLoader = Class.forName("net.fabricmc.loader.api.FabricLoader");
		Object instance = fabricLoader.getMethod("getInstance").invoke(null);
		return fabricLoader.getMethod("getMappingResolver").invoke(instance);
	}

	private static String legacyCategory(Object id) {
		// If id.toString() gives thirdperson:general, the result is
		// key.categories.thirdperson.general.
		return "key.categories." + id.toString().replace(':', '.');
	}

	private static class_3675.class_307 keyboardType() {
		String owner = "com.mojang.blaze3d.platform.InputConstants$Type";
		String descriptor = "Lcom/mojang/blaze3d/platform/InputConstants$Type;";
		// KEYBOARD is tried first, then KEYSYM; a field that is missing or of the wrong type moves
		// on to the next name, and failing both throws.
		for (String fieldName : new String[] {"KEYBOARD", "KEYSYM"}) {
			try {
				Object value = class_3675.class_307.class
					.getField(runtimeFieldName(owner, fieldName, descriptor))
					.get(null);
				if (!(value instanceof class_3675.class_307 type)) {
					continue;
				}
				return type;
			} catch (ReflectiveOperationException | LinkageError ignored) {
			}
		}

		throw new IllegalStateException("Unable to resolve the keyboard input type.");
	}
}
