// Stand-in for the game's screen: not the game; opening it on the client initialises its widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	private final class_2561 title;
	private final List<class_4185> buttons = new ArrayList<>();
	protected class_310 field_22787;
	protected int field_22789;
	protected int field_22790;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	// Called by the client when the screen opens, in a window of the game's default size
	void open(class_310 client) {
		field_22787 = client;
		field_22789 = 854;
		field_22790 = 480;
		buttons.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_4185> T method_37063(T widget) {
		buttons.add(widget);
		return widget;
	}

	public void method_25419() {
		field_22787.setScreen(null);
	}

	public class_2561 getTitle() {
		return title;
	}

	public List<class_4185> buttons() {
		return buttons;
	}
}
