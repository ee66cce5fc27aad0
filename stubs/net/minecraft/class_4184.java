// Stand-in for the game's camera, the target of CameraMixin: not the game.
package net.minecraft;

public class class_4184 {
}
