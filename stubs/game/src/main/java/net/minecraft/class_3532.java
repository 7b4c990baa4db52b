package net.minecraft;

/**
 * Stand-in for Minecraft's MathHelper: HSV to RGB, and clamping.
 */
public final class class_3532 {
    private class_3532() {
    }

    /** Hue, saturation and value, each 0..1, to 0xRRGGBB. */
    public static int method_15369(float hue, float saturation, float value) {
        return java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
