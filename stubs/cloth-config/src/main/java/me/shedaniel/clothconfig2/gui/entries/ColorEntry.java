package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_339;

/**
 * Stand-in for Cloth Config's colour field: the value, 0xRRGGBB, typed as {@code #RRGGBB}; text that
 * is no such colour leaves the value as it was.
 */
public class ColorEntry extends AbstractConfigListEntry<Integer> {
    public ColorEntry(FieldBuilder<Integer, ColorEntry> builder) {
        super(builder);
    }

    @Override
    protected class_339 createWidget() {
        return textField(7, String.format("#%06X", getValue()), text -> {
            String hex = text.startsWith("#") ? text.substring(1) : text;
            if (hex.matches("[0-9a-fA-F]{6}")) {
                setValue(Integer.parseInt(hex, 16));
            }
        });
    }
}
