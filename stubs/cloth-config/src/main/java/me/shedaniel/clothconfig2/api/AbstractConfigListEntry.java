package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * Stand-in for Cloth Config's entry: one setting's name, value being edited, default value, tooltip
 * and save consumer, and the widget that edits the value.
 */
public abstract class AbstractConfigListEntry<T> {
    private final class_2561 name;
    private final T defaultValue;
    private final class_2561 tooltip;
    private final Consumer<T> saveConsumer;
    /** How a value is shown. */
    protected final Function<T, class_2561> text;
    private T value;

    protected AbstractConfigListEntry(FieldBuilder<T, ?> builder) {
        this.name = builder.name();
        this.value = builder.value();
        this.defaultValue = builder.defaultValue();
        this.tooltip = builder.tooltip();
        this.saveConsumer = builder.saveConsumer();
        this.text = builder.textGetter();
    }

    public class_2561 getFieldName() {
        return name;
    }

    /** The value as edited so far. */
    public T getValue() {
        return value;
    }

    protected void setValue(T value) {
        this.value = value;
    }

    public void resetToDefault() {
        value = defaultValue;
    }

    /** Hands the value to the save consumer. */
    public void save() {
        saveConsumer.accept(value);
    }

    /** A new widget editing the value, carrying the tooltip. */
    public class_339 widget() {
        class_339 widget = createWidget();
        if (tooltip != null) {
            widget.method_47400(class_7919.method_47407(tooltip));
        }
        return widget;
    }

    protected abstract class_339 createWidget();

    /** A text field holding this text; each change is handed on. */
    protected class_342 textField(int maxLength, String text, Consumer<String> changed) {
        class_342 field = new class_342(class_310.method_1551().field_1772, 0, 0, 150, 20, name);
        field.method_1880(maxLength);
        field.method_1852(text);
        field.method_1863(changed);
        return field;
    }

    /** A button showing the value; a click moves the value on. */
    protected class_339 cycleButton(Function<T, T> next) {
        return class_4185.method_46430(text.apply(value), button -> {
            value = next.apply(value);
            button.method_25355(text.apply(value));
        }).method_46434(0, 0, 150, 20).method_46431();
    }
}
