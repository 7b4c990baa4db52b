/*
 * Text here only grows or shrinks at its end, with no cursor or selection, only Backspace is
 * handled and any char is accepted, whereas Minecraft's TextFieldWidget filters characters and
 * also takes Delete, the arrows, Home and End.
 */
package net.minecraft;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's TextFieldWidget: a one-line text that the player types into once it is
 * focused; every change is told to the change listener.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    @Nullable private Consumer<String> listener;
    @Nullable private class_2561 placeholder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** Sets the text, cut to the maximum length, and tells the listener. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) {
            listener.accept(this.text);
        }
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!isFocused() || text.length() >= maxLength) {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (!isFocused() || key != GLFW.GLFW_KEY_BACKSPACE || text.isEmpty()) {
            return false;
        }
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(class_332 context, boolean hovered) {
        int x = getX();
        int y = getY();
        context.method_25294(x, y, x + getWidth(), y + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, 0xFF000000);
        class_327 font = class_310.method_1551().field_1772;
        boolean empty = text.isEmpty() && placeholder != null;
        String shown = empty ? placeholder.getString() : text + (isFocused() ? "_" : "");
        // The end of a long text stays in view, as where the cursor is.
        while (font.method_1727(shown) > getWidth() - 8) {
            shown = shown.substring(1);
        }
        context.drawText(font, class_2561.method_43470(shown), x + 4, y + (getHeight() - 8) / 2,
                empty ? 0xFF707070 : 0xFFE0E0E0, true);
    }
}
