// Stand-in for the game's registry holder: not the game.
package net.minecraft;

public class class_6880 {
}
