package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_339;

/**
 * Stand-in for Cloth Config's text field: the value is the text as typed.
 */
public class StringListEntry extends AbstractConfigListEntry<String> {
    public StringListEntry(FieldBuilder<String, StringListEntry> builder) {
        super(builder);
    }

    @Override
    protected class_339 createWidget() {
        return textField(Integer.MAX_VALUE, getValue(), this::setValue);
    }
}
