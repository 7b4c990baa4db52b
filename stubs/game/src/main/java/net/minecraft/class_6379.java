package net.minecraft;

/**
 * Stand-in for Minecraft's Selectable: an element the narrator can select.
 */
public interface class_6379 {
}
