package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's MutableText: the one kind of {@link class_2561} the stand-ins make.
 */
public class class_5250 implements class_2561 {
    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : class_2477.translate(key, args));
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Sets the style (the game main gives names their hover this way). */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** Adds a formatting, such as a colour, to the style. */
    public class_5250 method_27692(class_124 formatting) {
        // Only the colour is taken, while the game also applies formattings such as bold or
        // italic.
        style = style.withColor(formatting.color());
        return this;
    }

    /** Appends a literal. */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** Appends a text. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }
}
