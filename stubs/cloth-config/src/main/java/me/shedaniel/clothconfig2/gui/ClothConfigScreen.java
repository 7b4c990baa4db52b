package me.shedaniel.clothconfig2.gui;

import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_6379;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Cloth Config's settings screen: each category's title, then a row for each of its
 * entries (its name, the widget editing its value and a reset button). Save hands every entry's
 * value to its save consumer, runs the saving runnable and returns to the parent; Cancel and
 * Escape return to the parent without saving.
 */
public class ClothConfigScreen extends class_437 {
    private static final int ROW_WIDTH = 400;

    @Nullable private final class_437 parent;
    private final Collection<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final boolean transparentBackground;

    public ClothConfigScreen(@Nullable class_437 parent, class_2561 title, Collection<ConfigCategory> categories,
                             Runnable savingRunnable, boolean transparentBackground) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        this.transparentBackground = transparentBackground;
    }

    @Override
    protected void method_25426() {
        // Here all categories are stacked in one scrolled list under title rows, whereas Cloth
        // Config shows each category as its own tab.
        Rows rows = new Rows(field_22787, field_22789, field_22790 - 60, 24, 24);
        for (ConfigCategory category : categories) {
            rows.add(new Row(category.getCategoryKey(), null));
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                rows.add(new Row(entry.getFieldName(), entry));
            }
        }
        method_37063(rows);
        method_37063(class_4185.method_46430(class_5244.CANCEL, button -> method_25419())
                .method_46434(field_22789 / 2 - 154, field_22790 - 28, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("text.cloth-config.save_and_done"),
                button -> save()).method_46434(field_22789 / 2 + 4, field_22790 - 28, 150, 20).method_46431());
    }

    private void save() {
        for (ConfigCategory category : categories) {
            category.getEntries().forEach(AbstractConfigListEntry::save);
        }
        savingRunnable.run();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25419() {
        // This stub leaves at once and drops any edits, while Cloth Config first asks for
        // confirmation when changes are unsaved.
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, transparentBackground ? 0x60101010 : 0xFF202020);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);
    }

    private static class Rows extends class_4265<Row> {
        Rows(class_310 client, int width, int height, int top, int itemHeight) {
            super(client, width, height, top, itemHeight);
        }

        void add(Row row) {
            method_25321(row);
        }

        @Override
        public int method_25322() {
            return ROW_WIDTH;
        }
    }

    /** A category's title (no entry), or an entry's row. */
    private class Row extends class_4265.class_4266<Row> {
        private final class_2561 name;
        private final List<class_339> widgets;

        Row(class_2561 name, @Nullable AbstractConfigListEntry<?> entry) {
            this.name = name;
            this.widgets = entry == null ? List.of() : List.of(entry.widget(),
                    class_4185.method_46430(class_2561.method_43471("text.cloth-config.reset_value"), button -> {
                        entry.resetToDefault();
                        method_41843();
                    }).method_46434(0, 0, 46, 20).method_46431());
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                 int mouseX, int mouseY, boolean hovered, float delta) {
            if (widgets.isEmpty()) {
                context.method_27534(field_22793, name, x + entryWidth / 2, y + 6, 0xFFFFFF55);
                return;
            }
            context.drawText(field_22793, name, x, y + 6, 0xFFFFFFFF, true);
            class_339 editor = widgets.get(0);
            class_339 reset = widgets.get(1);
            editor.method_46421(x + entryWidth - 230);
            editor.method_46419(y);
            editor.method_25358(180);
            reset.method_46421(x + entryWidth - 46);
            reset.method_46419(y);
            editor.method_25394(context, mouseX, mouseY, delta);
            reset.method_25394(context, mouseX, mouseY, delta);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return widgets;
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return widgets;
        }
    }
}
