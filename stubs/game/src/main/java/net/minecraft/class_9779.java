package net.minecraft;

/**
 * Stand-in for Minecraft's RenderTickCounter, handed to HUD callbacks.
 */
public interface class_9779 {
}
