package net.minecraft;

/**
 * Stand-in for Minecraft's Formatting: the colours the stand-ins and the mod use.
 */
public enum class_124 {
    /** Grey. */
    field_1063(0xAAAAAA),
    /** Red. */
    field_1061(0xFF5555);

    private final int color;

    class_124(int color) {
        this.color = color;
    }

    public int color() {
        return color;
    }
}
