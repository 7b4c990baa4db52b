package net.minecraft;

/**
 * Stand-in for Minecraft's OrderedText: a text laid out for drawing, here its characters.
 */
@FunctionalInterface
public interface class_5481 {
    String characters();
}
