package net.minecraft;

/**
 * Stand-in for Minecraft's Element: something that takes mouse and keyboard input.
 */
public interface class_364 {
    /** A mouse button pressed at the cursor; true when taken. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** A mouse button released at the cursor. */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** The mouse wheel turned at the cursor. */
    default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    /** A key pressed (GLFW key code). */
    default boolean method_25404(int key, int scanCode, int modifiers) {
        return false;
    }

    /** A character typed. */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    default void method_25365(boolean focused) {
    }
}
