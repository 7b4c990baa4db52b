package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_339;

/**
 * Stand-in for Cloth Config's enum selector: a button that steps through the constants.
 */
public class EnumListEntry<T extends Enum<?>> extends AbstractConfigListEntry<T> {
    private final T[] constants;

    public EnumListEntry(FieldBuilder<T, EnumListEntry<T>> builder, Class<T> type) {
        super(builder);
        this.constants = type.getEnumConstants();
    }

    @Override
    protected class_339 createWidget() {
        return cycleButton(value -> constants[(value.ordinal() + 1) % constants.length]);
    }
}
