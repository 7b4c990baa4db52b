/*
 * Unlike Minecraft's ElementListWidget, this stub draws no scrollbar and takes no click or drag on
 * one.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ElementListWidget: entries drawn in rows of one height, centred at the
 * row width, between a top and a bottom; the wheel scrolls them, and a click goes to the row under
 * the cursor.
 */
public abstract class class_4265<E extends class_4265.class_4266<E>> implements class_4068, class_4069, class_6379 {
    protected final class_310 client;
    private final int width;
    private final int height;
    private final int top;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    @Nullable private E focused;
    private int scroll;

    public class_4265(class_310 client, int width, int height, int top, int itemHeight) {
        this.client = client;
        this.width = width;
        this.height = height;
        this.top = top;
        this.itemHeight = itemHeight;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public int method_25322() {
        return 220;
    }

    @Nullable
    public E method_25336() {
        return focused;
    }

    @Override
    @Nullable
    public class_364 method_25399() {
        return focused;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void method_25395(@Nullable class_364 entry) {
        class_4069.refocus(focused, entry);
        focused = (E) entry;
    }

    @Override
    public List<E> method_25396() {
        return entries;
    }

    private int rowTop(int index) {
        return top + 4 + index * itemHeight - scroll;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = width / 2 - method_25322() / 2;
        for (int i = 0; i < entries.size(); i++) {
            int y = rowTop(i);
            // Rows cut by the list's edges are left out.
            if (y < top || y + itemHeight > top + height) {
                continue;
            }
            boolean hovered = mouseY >= y && mouseY < y + itemHeight && mouseX >= left
                    && mouseX < left + method_25322();
            entries.get(i).method_25343(context, i, y, left, method_25322(), itemHeight - 4, mouseX, mouseY,
                    hovered, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (mouseY < top || mouseY >= top + height) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            int y = rowTop(i);
            // Only the row's height is checked here; Minecraft's list also needs the cursor
            // between the row's left and right edges.
            if (mouseY >= y && mouseY < y + itemHeight && entries.get(i).method_25402(mouseX, mouseY, button)) {
                method_25395(entries.get(i));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (mouseY < top || mouseY >= top + height) {
            return false;
        }
        int most = Math.max(0, entries.size() * itemHeight + 8 - height);
        // One wheel notch moves a full row here, where Minecraft's list moves half a row.
        scroll = (int) Math.max(0, Math.min(most, scroll - vertical * itemHeight));
        return true;
    }

    /** One row of the list. */
    public abstract static class class_4266<E extends class_4266<E>> extends class_362 {
        /** Draws the row at its place. */
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth,
                                          int entryHeight, int mouseX, int mouseY, boolean hovered, float delta);

        /** The children the narrator can select. */
        public abstract List<? extends class_6379> method_37025();
    }
}
