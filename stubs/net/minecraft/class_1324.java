// Stand-in for the game's attribute instance: not the game.
package net.minecraft;

public class class_1324 {
	// The game's third-person distance
	private double baseValue = 4.0;

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}
}
