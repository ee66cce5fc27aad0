// Stand-in for the game and its loader starting the mod: not the game. Arguments: a game folder, then actions,
// each a key name (the game presses it) or the start of a button's label on the open screen (the player presses it).
package net.minecraft.client.main;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import JP.BrileTec.thirdperson.client.ThirdPersonClient;
import JP.BrileTec.thirdperson.mixin.client.CameraMixin;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_5134;
import net.minecraft.class_746;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Main {
	public record Camera(float distance, boolean blockCheckSkipped) {
	}

	public static void main(String[] args) throws Exception {
		class_310 client = start(Path.of(args[0]));
		for (int i = 1; i < args.length; i++) {
			if (!act(client, args[i])) {
				System.out.println(args[i] + ": names no key and no button on the open screen");
			}
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
			double attribute = client.field_1724.getAttribute(class_5134.CAMERA_DISTANCE).getBaseValue();
			Camera camera = camera((float) attribute);
			String screen = "none";
			if (client.screen != null) {
				List<String> labels = new ArrayList<>();
				client.screen.buttons().forEach(button -> labels.add(button.getMessage().getString()));
				screen = client.screen.getTitle().getString() + " " + labels;
			}
			System.out.println(args[i] + " -> screen: " + screen
					+ ", camera distance attribute: " + attribute + ", camera distance: " + camera.distance()
					+ ", block check skipped: " + camera.blockCheckSkipped());
		}
	}

	// Makes the game for a folder with a player, then loads the mod as the loader does
	public static class_310 start(Path gameDir) throws Exception {
		FabricLoader.getInstance().setGameDir(gameDir);
		class_310 client = new class_310(gameDir.toFile(), new class_746(true));
		try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
					.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
				Class<?> type = Class.forName(entrypoint.getAsString());
				((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
			}
		}
		// Where the game reads options.txt
		ThirdPersonClient.restoreSavedBinding(client);
		return client;
	}

	// Presses a key, or else the first button whose label starts with the action; false if there is neither
	public static boolean act(class_310 client, String action) {
		try {
			class_304.press(class_3675.getKey(action));
			return true;
		} catch (IllegalArgumentException notAKey) {
			for (class_4185 button : client.screen == null ? List.<class_4185>of() : client.screen.buttons()) {
				if (button.getMessage().getString().startsWith(action)) {
					button.press();
					return true;
				}
			}
			return false;
		}
	}

	// The woven game camera: the distance handler, then the block check with the distance it gives
	public static Camera camera(float vanillaDistance) throws ReflectiveOperationException {
		CameraMixin mixin = new CameraMixin();
		Method distanceHandler = CameraMixin.class.getDeclaredMethod("thirdperson$applyConfiguredDistance", float.class);
		Method blockCheckHandler = CameraMixin.class.getDeclaredMethod("onGetMaxZoom", float.class, CallbackInfoReturnable.class);
		distanceHandler.setAccessible(true);
		blockCheckHandler.setAccessible(true);
		float distance = (float) distanceHandler.invoke(mixin, vanillaDistance);
		CallbackInfoReturnable<Float> blockCheck = new CallbackInfoReturnable<>("method_19318", true);
		blockCheckHandler.invoke(mixin, distance, blockCheck);
		return new Camera(blockCheck.isCancelled() ? blockCheck.getReturnValue() : distance, blockCheck.isCancelled());
	}
}
