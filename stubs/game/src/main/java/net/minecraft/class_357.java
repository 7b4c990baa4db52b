package net.minecraft;

/**
 * Stand-in for Minecraft's SliderWidget: a value from 0 to 1, set by a click at an x position along
 * the slider; a change is applied, then the message updated.
 */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** Shows the value in the message. */
    protected abstract void method_25346();

    /** Hands the value on. */
    protected abstract void method_25344();

    /**
     * There is no dragging or arrow-key change here, unlike the game's slider.
     */
    @Override
    protected void onClick(double mouseX, double mouseY) {
        double value = class_3532.method_15350((mouseX - (getX() + 4)) / (getWidth() - 8), 0.0, 1.0);
        if (value != field_22753) {
            field_22753 = value;
            method_25344();
        }
        method_25346();
    }

    @Override
    protected void renderWidget(class_332 context, boolean hovered) {
        drawBox(context, hovered, 0xFF303030);
        int knob = getX() + (int) (field_22753 * (getWidth() - 8));
        context.method_25294(knob, getY(), knob + 8, getY() + getHeight(), 0x90C0C0C0);
    }
}
