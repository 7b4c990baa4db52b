/*
 * The wheel is offered to each child in turn until one takes it here, whereas Minecraft's
 * ParentElement offers it only to the child under the cursor; clicks here also set no dragging
 * state.
 */
package net.minecraft;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ParentElement: an element whose children get the input; a clicked
 * child becomes the focused one, and keys and characters go to the focused child.
 */
public interface class_4069 extends class_364 {
    /** The children. */
    List<? extends class_364> method_25396();

    @Nullable
    class_364 method_25399();

    void method_25395(@Nullable class_364 focused);

    /** Moves the focus from one child to another. */
    static void refocus(@Nullable class_364 from, @Nullable class_364 to) {
        if (from != null && from != to) {
            from.method_25365(false);
        }
        if (to != null) {
            to.method_25365(true);
        }
    }

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(method_25396())) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        for (class_364 child : List.copyOf(method_25396())) {
            if (child.method_25401(mouseX, mouseY, horizontal, vertical)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25404(int key, int scanCode, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25404(key, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    default void method_25365(boolean focused) {
        class_364 child = method_25399();
        if (!focused && child != null) {
            child.method_25365(false);
        }
    }
}
