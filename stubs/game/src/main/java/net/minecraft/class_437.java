package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Screen: a titled screen whose children are drawn over a dimmed
 * background and get the clicks, keys and characters. Escape closes it: back to no screen.
 */
public abstract class class_437 extends class_362 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 getTitle() {
        return field_22785;
    }

    /** Sizes the screen and builds its children. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    /** Builds the children. */
    protected void method_25426() {
    }

    /** Drops the children and builds them again. */
    protected void method_41843() {
        children.clear();
        method_25395(null);
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : children) {
            if (child instanceof class_4068 drawable) {
                drawable.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    /** Dims the world behind the screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        if (method_25399() == child) {
            method_25395(null);
        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Escape always closes here, while the game's screen first asks whether it should close on
        // Escape.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(key, scanCode, modifiers);
    }

    /** Closes the screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
