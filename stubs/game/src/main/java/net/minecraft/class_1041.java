package net.minecraft;

/**
 * Stand-in for Minecraft's Window: its handle and its scaled size.
 */
public class class_1041 {
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The native handle; one window, so one fixed handle. */
    public long method_4490() {
        // Unlike the real Window, not a GLFW window pointer.
        return 1L;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
