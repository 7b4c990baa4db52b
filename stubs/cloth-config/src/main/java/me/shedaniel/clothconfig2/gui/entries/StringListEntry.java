package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;

/**
 * Stand-in for Cloth Config's text field: the value is the text as typed.
 */
public class StringListEntry extends AbstractConfigListEntry<String> {
    public StringListEntry(FieldBuilder<String, StringListEntry> builder) {
        super(builder);
    }

    @Override
    protected class_339 createWidget() {
        class_342 field = new class_342(class_310.method_1551().field_1772, 0, 0, 150, 20, getFieldName());
        field.method_1880(Integer.MAX_VALUE);
        field.method_1852(getValue());
        field.method_1863(this::setValue);
        return field;
    }
}
