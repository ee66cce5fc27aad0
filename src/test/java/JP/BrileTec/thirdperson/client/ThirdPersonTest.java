package JP.BrileTec.thirdperson.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5134;
import net.minecraft.class_746;
import net.minecraft.client.main.Main;

// Starts the mod from fabric.mod.json in a new game folder for each test, as the example does
class ThirdPersonTest {
	private static final String SAVED_BINDING = "key_key.thirdperson.open_config:";
	@TempDir
	Path game;
	class_310 client;

	@BeforeEach
	void start() throws Exception {
		Files.writeString(game.resolve("options.txt"), SAVED_BINDING + "key.keyboard.o");
		client = Main.start(game);
	}

	// The saved key opens the screen; its changes, kept within 1 to 32, come back on the next start
	@Test
	void configKeyOpensScreenWhoseSettingsLastToTheNextStart() throws Exception {
		Main.act(client, "key.keyboard.o");
		tick();
		assertEquals("Third Person settings", client.screen.getTitle().getString());
		for (String button : new String[] {"-", "-", "-", "-", "+", "Clip", "Done"}) {
			assertTrue(Main.act(client, button), button);
		}
		assertNull(client.screen);
		Main.start(game);
		assertEquals(2.0, ThirdPersonConfig.INSTANCE.getDistance());
		assertTrue(ThirdPersonConfig.INSTANCE.clipThroughBlocks);
	}

	// Each press opens a screen over the open one, and Done goes back to it
	@Test
	void twoPressesInOneTickOpenTwoScreensThatDoneClosesInTurn() {
		Main.act(client, "key.keyboard.o");
		Main.act(client, "key.keyboard.o");
		tick();
		class_437 top = client.screen;
		Main.act(client, "Done");
		assertInstanceOf(ConfigScreen.class, client.screen);
		assertNotSame(top, client.screen);
		Main.act(client, "Done");
		assertNull(client.screen);
	}

	// No player changes nothing; a player without the attribute clears the flag
	@Test
	void tickSetsTheCameraDistanceAttribute() {
		ThirdPersonConfig.INSTANCE.setDistance(9);
		tick();
		assertEquals(9, client.field_1724.getAttribute(class_5134.CAMERA_DISTANCE).getBaseValue());
		assertTrue(ThirdPersonMinecraftCompat.cameraDistanceAttributeActive());
		client.field_1724 = null;
		tick();
		assertTrue(ThirdPersonMinecraftCompat.cameraDistanceAttributeActive());
		client.field_1724 = new class_746(false);
		tick();
		assertFalse(ThirdPersonMinecraftCompat.cameraDistanceAttributeActive());
	}

	// The attribute in effect keeps the game's distance; clipping skips the block check
	@Test
	void cameraHooks() throws Exception {
		ThirdPersonConfig.INSTANCE.setDistance(9);
		tick();
		assertEquals(new Main.Camera(3, false), Main.camera(3));
		client.field_1724 = new class_746(false);
		tick();
		assertEquals(new Main.Camera(9, false), Main.camera(3));
		ThirdPersonConfig.INSTANCE.clipThroughBlocks = true;
		assertEquals(new Main.Camera(9, true), Main.camera(3));
	}

	// No settings file, or one that cannot be parsed, gives the defaults
	@Test
	void loadFallsBackToTheDefaults() throws Exception {
		ThirdPersonConfig.INSTANCE.setDistance(9);
		ThirdPersonConfig.load();
		assertEquals(4.0, ThirdPersonConfig.INSTANCE.getDistance());
		Files.createDirectories(game.resolve("config"));
		Files.writeString(game.resolve("config/thirdperson.json"), "{\"distance\":");
		ThirdPersonConfig.load();
		assertEquals(4.0, ThirdPersonConfig.INSTANCE.getDistance());
	}

	@Test
	void appendToAddsTheConfigKeyOnceAtTheEnd() {
		class_304 key = ThirdPersonClient.configKeyBinding();
		class_304 other = new class_304("key.other", class_3675.class_307.KEYSYM, 65, key.getCategory());
		class_304[] keys = ThirdPersonClient.appendTo(new class_304[] {other});
		assertArrayEquals(new class_304[] {other, key}, keys);
		assertSame(keys, ThirdPersonClient.appendTo(keys));
	}

	// Only the first matching line counts, and only with a known key
	@Test
	void restoreSavedBindingKeepsTheBindingUnlessALineAppliesAKnownKey() throws Exception {
		Path options = game.resolve("options.txt");
		Files.writeString(options, SAVED_BINDING + "key.keyboard.p\n" + SAVED_BINDING + "key.keyboard.q");
		ThirdPersonClient.restoreSavedBinding(client);
		assertTrue(boundTo("key.keyboard.p"));
		for (String line : new String[] {"key_key.other:key.keyboard.q", ":key.keyboard.q",
				SAVED_BINDING + " ", SAVED_BINDING + "key.keyboard.nonsense"}) {
			Files.writeString(options, line);
			ThirdPersonClient.restoreSavedBinding(client);
			assertTrue(boundTo("key.keyboard.p"), line);
		}
		Files.delete(options);
		ThirdPersonClient.restoreSavedBinding(client);
		assertTrue(boundTo("key.keyboard.p"));
	}

	@Test
	void keyNameAndCategoryComeFromTheLanguageFile() {
		class_304 key = ThirdPersonClient.configKeyBinding();
		assertEquals("Open Third Person settings", class_2561.method_43471(key.method_1431()).getString());
		assertEquals("Third Person", key.getCategory().label().getString());
	}

	private void tick() {
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
	}

	private static boolean boundTo(String key) {
		class_304.press(class_3675.getKey(key));
		return ThirdPersonClient.configKeyBinding().method_1436();
	}
}
