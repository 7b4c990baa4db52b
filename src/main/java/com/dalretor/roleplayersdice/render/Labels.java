package com.dalretor.roleplayersdice.render;

import com.dalretor.roleplayersdice.RoleplayersDice;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Draws a line of text through a text-drawing method found by its parameters rather than its name,
 * once for plain text and once for wrapped rows.
 */
public final class Labels {
    /**
     * Looked up once when the class loads; null when no method of class_332 matches, and drawing
     * then does nothing.
     */
    private static final Method DRAW_TEXT = findDrawText(class_2561.class);
    private static final Method DRAW_ROW = findDrawText(class_5481.class);

    private Labels() {
    }

    private static Method findDrawText(Class<?> kind) {
        // Matches on the signature (font, text of the given kind, x, y, colour, shadow flag),
        // taking the first public method that fits.
        for (Method method : class_332.class.getMethods()) {
            var parameters = method.getParameterTypes();
            if (parameters.length == 6
                    && parameters[0] == class_327.class
                    && parameters[1] == kind
                    && parameters[2] == int.class
                    && parameters[3] == int.class
                    && parameters[4] == int.class
                    && parameters[5] == boolean.class) {
                method.setAccessible(true);
                return method;
            }
        }
        RoleplayersDice.LOGGER.warn("no way to draw text on this version; the die will be wordless");
        return null;
    }

    /** Draws a text line, or does not when the version has no such call. */
    public static void draw(class_332 context, class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        draw(DRAW_TEXT, context, font, text, x, y, color, shadow);
    }

    /** Draws a row returned by the font. */
    public static void draw(class_332 context, class_327 font, class_5481 row, int x, int y, int color, boolean shadow) {
        draw(DRAW_ROW, context, font, row, x, y, color, shadow);
    }

    private static void draw(Method method, class_332 context, class_327 font, Object text, int x, int y, int color,
            boolean shadow) {
        if (method != null) {
            try {
                // Any failure, including one thrown inside the draw call, is logged and swallowed,
                // so a bad line never stops the frame; the log may fire every frame.
                method.invoke(context, font, text, x, y, color, shadow);
            } catch (Throwable error) {
                RoleplayersDice.LOGGER.warn("could not draw a line of text", error);
            }
        }
    }

    /**
     * Wraps a text to a width of at least one, keeping it as a single row when wrapping gives
     * nothing back.
     */
    public static List<class_5481> wrap(class_327 font, class_2561 text, int width) {
        // Width is kept at least 1 so a zero or negative width still wraps.
        var rows = font.method_1728(text, Math.max(1, width));
        // If wrapping returns no rows, the text comes back as one unwrapped row, so callers always
        // get at least one.
        return rows.isEmpty() ? List.of(text.method_30937()) : rows;
    }
}
