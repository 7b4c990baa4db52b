package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's Text: a literal or translatable piece with a style and appended
 * siblings. {@link #getString()} resolves translations through {@link class_2477}.
 */
public interface class_2561 {
    /** The plain string: this piece, then every sibling. */
    String getString();

    /** The style. */
    class_2583 method_10866();

    /** The appended texts. */
    List<class_2561> method_10855();

    /** A mutable copy, with its own list of siblings. */
    class_5250 method_27661();

    /** As ordered text, such as a font hands back from wrapping. */
    default class_5481 method_30937() {
        // Keeps only the characters; real ordered text also carries each character's style.
        String text = getString();
        return () -> text;
    }

    /** A literal. */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    /** A translatable text. */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** A translatable text with arguments. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    /** The empty text. */
    static class_5250 method_43473() {
        return method_43470("");
    }
}
