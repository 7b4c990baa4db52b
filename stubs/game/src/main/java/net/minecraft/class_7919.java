package net.minecraft;

/**
 * Stand-in for Minecraft's Tooltip: the text shown while a widget is hovered.
 */
public record class_7919(class_2561 text) {
    public static class_7919 method_47407(class_2561 text) {
        return new class_7919(text);
    }
}
