package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_339;

/**
 * Stand-in for Cloth Config's toggle: a button that flips the value.
 */
public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    public BooleanListEntry(FieldBuilder<Boolean, BooleanListEntry> builder) {
        super(builder);
    }

    @Override
    protected class_339 createWidget() {
        return cycleButton(on -> !on);
    }
}
