package net.minecraft;

/**
 * Stand-in for Minecraft's InputUtil: the kinds of input a key binding listens to.
 */
public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        /** A keyboard key. */
        field_1668,
        /** A mouse button. */
        field_1672
    }
}
