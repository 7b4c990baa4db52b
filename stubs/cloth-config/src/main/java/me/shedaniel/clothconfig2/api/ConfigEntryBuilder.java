package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.ColorEntry;
import me.shedaniel.clothconfig2.gui.entries.EnumListEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.StringListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;
import net.minecraft.class_5244;

/**
 * Stand-in for Cloth Config's entry builder: starts the builder of each kind of entry.
 */
public class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean, BooleanListEntry> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<Boolean, BooleanListEntry>(name, value, BooleanListEntry::new)
                .setTextGetter(on -> on ? class_5244.field_24332 : class_5244.field_24333);
    }

    public FieldBuilder<Integer, IntegerSliderEntry> startIntSlider(class_2561 name, int value, int min, int max) {
        return new FieldBuilder<>(name, value, builder -> new IntegerSliderEntry(builder, min, max));
    }

    public FieldBuilder<String, StringListEntry> startStrField(class_2561 name, String value) {
        return new FieldBuilder<>(name, value, StringListEntry::new);
    }

    public <T extends Enum<?>> FieldBuilder<T, EnumListEntry<T>> startEnumSelector(class_2561 name, Class<T> type,
                                                                                  T value) {
        return new FieldBuilder<>(name, value, builder -> new EnumListEntry<>(builder, type));
    }

    /** The value is 0xRRGGBB. */
    public FieldBuilder<Integer, ColorEntry> startColorField(class_2561 name, int value) {
        return new FieldBuilder<>(name, value, ColorEntry::new);
    }
}
