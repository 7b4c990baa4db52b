package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Cloth Config's field builders, one class for every kind: the entry's name, value,
 * default value, tooltip, save consumer and how its value is shown.
 */
public class FieldBuilder<T, E extends AbstractConfigListEntry<T>> {
    private final class_2561 name;
    private final T value;
    private final Function<FieldBuilder<T, E>, E> entry;
    private T defaultValue;
    @Nullable private class_2561 tooltip;
    private Consumer<T> saveConsumer = value -> {
    };
    private Function<T, class_2561> textGetter = value -> class_2561.method_43470(String.valueOf(value));

    public FieldBuilder(class_2561 name, T value, Function<FieldBuilder<T, E>, E> entry) {
        this.name = name;
        this.value = value;
        this.entry = entry;
        this.defaultValue = value;
    }

    public FieldBuilder<T, E> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /** The lines are shown one after the other. */
    public FieldBuilder<T, E> setTooltip(class_2561... lines) {
        var joined = class_2561.method_43473();
        for (class_2561 line : lines) {
            // Cloth Config shows each tooltip line on its own row; this stub joins the lines into
            // one text with a space between them.
            joined.method_10852(joined.method_10855().isEmpty() ? line : class_2561.method_43470(" ").method_10852(line));
        }
        this.tooltip = joined;
        return this;
    }

    public FieldBuilder<T, E> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T, E> setTextGetter(Function<T, class_2561> textGetter) {
        this.textGetter = textGetter;
        return this;
    }

    @SuppressWarnings("rawtypes")
    public FieldBuilder<T, E> setEnumNameProvider(Function<Enum, class_2561> names) {
        this.textGetter = value -> names.apply((Enum) value);
        return this;
    }

    public E build() {
        return entry.apply(this);
    }

    public class_2561 name() {
        return name;
    }

    public T value() {
        return value;
    }

    public T defaultValue() {
        return defaultValue;
    }

    @Nullable
    public class_2561 tooltip() {
        return tooltip;
    }

    public Consumer<T> saveConsumer() {
        return saveConsumer;
    }

    public Function<T, class_2561> textGetter() {
        return textGetter;
    }
}
