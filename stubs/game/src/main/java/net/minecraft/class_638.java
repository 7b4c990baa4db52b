package net.minecraft;

/**
 * Stand-in for Minecraft's ClientWorld: present while the player is in a world.
 */
public class class_638 {
}
