// Stand-in for the game's button and its builder: not the game; pressing it runs its action.
package net.minecraft;

public class class_4185 extends class_339 {
	private final class_4241 onPress;

	private class_4185(class_2561 message, class_4241 onPress) {
		super(message);
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(new class_4185(message, onPress));
	}

	public void press() {
		onPress.onPress(this);
	}

	@FunctionalInterface
	public interface class_4241 {
		void onPress(class_4185 button);
	}

	// The game's layout is not drawn here, so the bounds are not kept
	public record class_7840(class_4185 button) {
		public class_7840 method_46434(int x, int y, int width, int height) {
			return this;
		}

		public class_4185 method_46431() {
			return button;
		}
	}
}
