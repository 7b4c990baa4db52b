package net.minecraft;

/**
 * Stand-in for Minecraft's ScreenTexts: common button labels.
 */
public final class class_5244 {
    /** "Done". */
    public static final class_2561 field_24334 = class_2561.method_43471("gui.done");
    /** "ON". */
    public static final class_2561 field_24332 = class_2561.method_43471("options.on");
    /** "OFF". */
    public static final class_2561 field_24333 = class_2561.method_43471("options.off");
    /** "Cancel". */
    public static final class_2561 CANCEL = class_2561.method_43471("gui.cancel");

    private class_5244() {
    }
}
