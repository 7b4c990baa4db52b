package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's AbstractParentElement: a parent element that keeps its focused child.
 */
public abstract class class_362 implements class_4069 {
    @Nullable private class_364 focused;

    @Override
    @Nullable
    public class_364 method_25399() {
        return focused;
    }

    @Override
    public void method_25395(@Nullable class_364 focused) {
        class_4069.refocus(this.focused, focused);
        this.focused = focused;
    }
}
