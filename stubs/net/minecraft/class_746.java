// Stand-in for the game's local player: not the game; only its attribute instances.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_746 {
	private final Map<class_6880, class_1324> attributes = new HashMap<>();

	public class_746(boolean withCameraDistance) {
		if (withCameraDistance) {
			attributes.put(class_5134.CAMERA_DISTANCE, new class_1324());
		}
	}

	// Null for an attribute that the player lacks
	public class_1324 getAttribute(class_6880 attribute) {
		return attributes.get(attribute);
	}
}
