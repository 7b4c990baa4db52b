package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's TextRenderer: a font whose widths come from the characters (a space is
 * 4 pixels, every other character 6) and whose rows are 9 pixels high.
 */
public class class_327 {
    public static final int HEIGHT = 9;

    /**
     * Fixed advances; the real font takes each glyph's width, so some characters are narrower.
     */
    public static int advance(char c) {
        return c == ' ' ? 4 : 6;
    }

    /** Width of a string. */
    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        return width;
    }

    /** Width of a text. */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** Width of ordered text. */
    public int method_30880(class_5481 text) {
        return method_1727(text.characters());
    }

    /** The longest start of the string that fits the width. */
    public String method_27523(String text, int width) {
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            used += advance(text.charAt(i));
            if (used > width) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /** Wraps a text into rows no wider than the width, breaking between words where it can. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> rows = new ArrayList<>();
        String rest = text.getString();
        while (!rest.isEmpty()) {
            String row = method_27523(rest, width);
            if (row.length() < rest.length()) {
                int space = row.lastIndexOf(' ');
                if (space > 0) {
                    row = row.substring(0, space);
                } else if (row.isEmpty()) {
                    row = rest.substring(0, 1);
                }
            }
            String done = row;
            rows.add(() -> done);
            rest = rest.substring(row.length()).stripLeading();
        }
        return rows;
    }
}
