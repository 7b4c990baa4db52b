package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's Style: a text colour and a hover event.
 */
public record class_2583(@Nullable Integer color, @Nullable class_2568 hoverEvent) {
    /** The empty style. */
    public static final class_2583 field_24360 = new class_2583(null, null);

    /** The hover event, or null. */
    @Nullable
    public class_2568 method_10969() {
        return hoverEvent;
    }

    public class_2583 withColor(int rgb) {
        return new class_2583(rgb, hoverEvent);
    }

    public class_2583 withHoverEvent(class_2568 event) {
        return new class_2583(color, event);
    }
}
