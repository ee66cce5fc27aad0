/*
 * Pushes a distance onto the camera distance attribute of the entity in field_1724, looking up the
 * field and methods reflectively through the Fabric mapping resolver. It falls back to the given
 * names when no resolver is present. Each call records success or failure in a shared flag that
 * other code reads through cameraDistanceAttributeActive.
 */
package JP.BrileTec.thirdperson.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

@Environment(EnvType.CLIENT)
public final class ThirdPersonMinecraftCompat {
	/**
	 * volatile so that readers on any thread see the result of the latest apply call.
	 */
	private static volatile boolean cameraDistanceAttributeActive;

	private ThirdPersonMinecraftCompat() {
	}

	public static void applyCameraDistanceAttribute(class_310 minecraft, double distance) {
		// Returning early leaves the flag holding the previous call's result rather than resetting
		// it.
		if (minecraft == null || minecraft.field_1724 == null) {
			return;
		}

		cameraDistanceAttributeActive = setCameraDistanceAttribute(minecraft, distance);
	}

	public static boolean cameraDistanceAttributeActive() {
		return cameraDistanceAttributeActive;
	}

	// Sets the player's camera distance attribute if the running version has one.
	private static boolean setCameraDistanceAttribute(class_310 minecraft, double distance) {
		try {
			String fieldName = runtimeFieldName(
					"net.minecraft.world.entity.ai.attributes.Attributes",
					"CAMERA_DISTANCE",
					"Lnet/minecraft/core/Holder;");
			Field field = class_5134.class.getField(fieldName);
			if (!Modifier.isStatic(field.getModifiers())) {
				return false;
			}

			Object cameraDistance = field.get(null);
			// A missing field, an instance field, or a value that is not a class_6880 all report
			// false instead of throwing.
			if (!(cameraDistance instanceof class_6880)) {
				return false;
			}

			String getAttributeName = runtimeMethodName(
					"net.minecraft.world.entity.LivingEntity", "getAttribute",
					"(Lnet/minecraft/core/Holder;)Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;");
			// The method is looked up on the entity's runtime class, so a public override is found
			// there too.
			Method getAttribute = minecraft.field_1724.getClass().getMethod(getAttributeName, class_6880.class);
			Object instance = getAttribute.invoke(minecraft.field_1724, cameraDistance);
			// A null attribute instance means this entity lacks the attribute, which reports
			// false.
			if (instance == null) {
				return false;
			}

			String setBaseValueName = runtimeMethodName(
					"net.minecraft.world.entity.ai.attributes.AttributeInstance", "setBaseValue",
					"(D)V");
			Method setBaseValue = instance.getClass().getMethod(setBaseValueName, double.class);
			setBaseValue.invoke(instance, distance);
			return true;
		} catch (ReflectiveOperationException | LinkageError ignored) {
			return false;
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

	private static String runtimeMethodName(String owner, String name, String descriptor) {
		try {
			Object resolver = fabricMappingResolver();
			Class<?> resolverType = Class.forName("net.fabricmc.loader.api.MappingResolver");
			return (String)resolverType.getMethod("mapMethodName",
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
}
