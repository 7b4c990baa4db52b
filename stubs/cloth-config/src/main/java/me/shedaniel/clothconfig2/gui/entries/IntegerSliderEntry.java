package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_339;
import net.minecraft.class_357;

/**
 * Stand-in for Cloth Config's integer slider: a slider from min to max.
 */
public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final int min;
    private final int max;

    public IntegerSliderEntry(FieldBuilder<Integer, IntegerSliderEntry> builder, int min, int max) {
        super(builder);
        this.min = min;
        this.max = max;
    }

    @Override
    protected class_339 createWidget() {
        return new class_357(0, 0, 150, 20, text.apply(getValue()), (getValue() - min) / (double) (max - min)) {
            @Override
            protected void method_25346() {
                method_25355(text.apply(getValue()));
            }

            @Override
            protected void method_25344() {
                setValue((int) Math.round(min + (max - min) * field_22753));
            }
        };
    }
}
