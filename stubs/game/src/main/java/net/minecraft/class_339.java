/*
 * Minecraft's ClickableWidget also has active and visible flags that stop clicks and drawing, and
 * it plays the button click sound when pressed; this stub has neither flag and plays no sound.
 */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ClickableWidget: a rectangle with a message and a tooltip, taking left
 * clicks inside it.
 */
public abstract class class_339 implements class_4068, class_364, class_6379 {
    private int x;
    private int y;
    private int width;
    private final int height;
    private class_2561 message;
    @Nullable private class_7919 tooltip;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_47400(@Nullable class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public class_2561 getMessage() {
        return message;
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    protected boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = isHovered(mouseX, mouseY);
        renderWidget(context, hovered);
        if (hovered && tooltip != null) {
            context.setTooltip(tooltip.text(), mouseX, mouseY);
        }
    }

    protected abstract void renderWidget(class_332 context, boolean hovered);

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !isHovered(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    /** A framed box with the message centred on it. */
    protected void drawBox(class_332 context, boolean hovered, int fill) {
        context.method_25294(x, y, x + width, y + height, hovered || focused ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, fill);
        class_327 font = class_310.method_1551().field_1772;
        String shown = font.method_27523(message.getString(), width - 6);
        context.drawText(font, class_2561.method_43470(shown), x + (width - font.method_1727(shown)) / 2,
                y + (height - 8) / 2, 0xFFFFFFFF, true);
    }
}
