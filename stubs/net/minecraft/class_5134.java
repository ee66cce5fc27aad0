// Stand-in for the game's attribute list: not the game; only the camera distance.
package net.minecraft;

public class class_5134 {
	public static final class_6880 CAMERA_DISTANCE = new class_6880();
}
