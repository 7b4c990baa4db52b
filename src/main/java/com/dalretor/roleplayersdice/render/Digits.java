package com.dalretor.roleplayersdice.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;

/**
 * Draws a face's number from strokes of its own rather than from the game's fonts.
 *
 * <p>A digit is a few polylines on an em square. Each segment of a polyline is filled as a quad and
 * each of its points as a disc, so bends and joints are rounded and close up without gaps.
 */
public final class Digits {
    private static final float WIDTH = 0.62F;
    private static final float ADVANCE = 0.76F;
    /** Facets of the disc that rounds each joint. */
    private static final int JOIN_SEGMENTS = 8;

    /**
     * Shared scratch for every quad, so drawing is not safe from more than one thread at once.
     */
    private static final float[] QUAD_X = new float[4];
    private static final float[] QUAD_Y = new float[4];

    private Digits() {
    }

    /** The breadth of a face, in the unit the glyph lives in. */
    public static float width(String text) {
        // The last glyph takes WIDTH, not a full ADVANCE, so trailing space is dropped: "12" is
        // 0.76 + 0.62 = 1.38 ems.
        return text.isEmpty() ? 0 : text.length() * ADVANCE - (ADVANCE - WIDTH);
    }

    /** The breadth of a face at the size it is drawn. */
    public static float width(String text, float size) {
        return width(text) * size;
    }

    /** Draws text centred on a point of the screen. */
    public static void drawCentered(class_332 context, String text, float centerX, float centerY, float size, int argb) {
        draw(context, text, flat(centerX, centerY, size), 0.135F, argb);
    }

    /** Draws text centred on a point of the screen, over a thicker outline in another colour. */
    public static void drawCenteredOutlined(class_332 context, String text, float centerX, float centerY, float size,
            int argb, int outline) {
        var surface = flat(centerX, centerY, size);
        // The outline goes first at roughly twice the thickness, so the fill drawn after leaves a
        // rim about 0.07 em wide on each side.
        draw(context, text, surface, 0.28F, outline);
        draw(context, text, surface, 0.135F, argb);
    }

    /** A flat surface on the screen, centred on a point, with v pointing up. */
    public static Surface flat(float centerX, float centerY, float size) {
        return (u, v, out) -> {
            out[0] = centerX + u * size;
            out[1] = centerY - v * size;
        };
    }

    /**
     * Draws text centred on the surface's origin. Each stroke segment is filled as a quad and each
     * point as a disc, so a wide stroke shows no gap where it bends.
     */
    public static void draw(class_332 context, String text, Surface surface, float thickness, int argb) {
        // A fully transparent colour or empty text draws nothing.
        if ((argb >>> 24) == 0 || text.isEmpty()) {
            return;
        }

        // Starts half the text's width left of the origin, so the string is centred on it.
        float pen = -width(text) * 0.5F;
        var a = new float[2];
        var b = new float[2];
        var c = new float[2];
        var d = new float[2];
        var discX = new float[JOIN_SEGMENTS];
        var discY = new float[JOIN_SEGMENTS];
        for (int i = 0; i < text.length(); i++) {
            for (float[][] stroke : strokes(text.charAt(i))) {
                drawStroke(context, stroke, pen, thickness, argb, surface, a, b, c, d, discX, discY);
            }
            pen += ADVANCE;
        }
    }

    /** Six and nine, which are marked so a turned face does not read as the other. */
    public static boolean needsUnderline(String text) {
        return text.equals("6") || text.equals("9");
    }

    /** Draws a bar under the text. */
    public static void underline(class_332 context, String text, Surface surface, float thickness, int argb) {
        float half = width(text) * 0.36F;
        float under = -0.6F;
        // Adding 0.5 offsets the -0.5 applied in drawStroke, so the bar sits at surface v = -0.6,
        // below the centred glyph.
        float[][] mark = {{-half, under + 0.5F}, {half, under + 0.5F}};
        var a = new float[2];
        var b = new float[2];
        var c = new float[2];
        var d = new float[2];
        var discX = new float[JOIN_SEGMENTS];
        var discY = new float[JOIN_SEGMENTS];
        drawStroke(context, mark, 0, thickness, argb, surface, a, b, c, d, discX, discY);
    }

    /** One stroke, drawn into the buffers it is given. */
    private static void drawStroke(class_332 context, float[][] points, float pen, float thickness, int argb,
            Surface surface, float[] a, float[] b, float[] c, float[] d, float[] discX, float[] discY) {
        float half = thickness * 0.5F;
        for (int i = 0; i + 1 < points.length; i++) {
            float ax = pen + points[i][0];
            // Glyph y runs 0 to 1 from the baseline; subtracting 0.5 puts the vertical centre of
            // the em at the surface origin.
            float ay = points[i][1] - 0.5F;
            float bx = pen + points[i + 1][0];
            float by = points[i + 1][1] - 0.5F;

            float dx = bx - ax;
            float dy = by - ay;
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            // Skips zero-length segments, which would divide by zero when finding the normal.
            if (length < 1.0E-5F) {
                continue;
            }
            // Unit normal to the segment times half the thickness; the quad spans the stroke's
            // full width about its centre line.
            float px = -dy / length * half;
            float py = dx / length * half;

            surface.map(ax + px, ay + py, a);
            surface.map(bx + px, by + py, b);
            surface.map(bx - px, by - py, c);
            surface.map(ax - px, ay - py, d);
            QUAD_X[0] = a[0];
            QUAD_X[1] = b[0];
            QUAD_X[2] = c[0];
            QUAD_X[3] = d[0];
            QUAD_Y[0] = a[1];
            QUAD_Y[1] = b[1];
            QUAD_Y[2] = c[1];
            QUAD_Y[3] = d[1];
            Raster.polygon(context, QUAD_X, QUAD_Y, 4, argb);
        }

        // Round every point of the stroke with a filled disc.
        for (float[] point : points) {
            float jointX = pen + point[0];
            float jointY = point[1] - 0.5F;
            for (int i = 0; i < JOIN_SEGMENTS; i++) {
                double angle = Math.PI * 2 * i / JOIN_SEGMENTS;
                surface.map(jointX + (float) Math.cos(angle) * half, jointY + (float) Math.sin(angle) * half, a);
                discX[i] = a[0];
                discY[i] = a[1];
            }
            Raster.polygon(context, discX, discY, JOIN_SEGMENTS, argb);
        }
    }

    // Glyph coordinates: x left to right, y up from the baseline, both in ems.
    private static List<float[][]> strokes(char glyph) {
        // Characters with no case here draw nothing but still advance the pen.
        return switch (glyph) {
            case '0' -> List.<float[][]>of(ellipse(0.31F, 0.5F, 0.26F, 0.46F));
            case '1' -> List.of(
                    path(0.1F, 0.76F, 0.31F, 1.0F),
                    path(0.31F, 1.0F, 0.31F, 0.0F),
                    path(0.1F, 0.0F, 0.52F, 0.0F));
            case '2' -> List.of(
                    arc(0.31F, 0.72F, 0.25F, 0.26F, 195, -20),
                    path(0.55F, 0.62F, 0.06F, 0.03F),
                    path(0.06F, 0.03F, 0.58F, 0.03F));
            case '3' -> List.of(
                    arc(0.3F, 0.75F, 0.24F, 0.24F, 170, -70),
                    arc(0.3F, 0.27F, 0.27F, 0.27F, 75, -195));
            case '4' -> List.of(
                    path(0.46F, 1.0F, 0.04F, 0.3F, 0.58F, 0.3F),
                    path(0.46F, 1.0F, 0.46F, 0.0F));
            case '5' -> List.of(
                    path(0.53F, 0.98F, 0.14F, 0.98F, 0.14F, 0.56F),
                    arc(0.31F, 0.3F, 0.27F, 0.3F, 100, -155));
            case '6' -> List.of(
                    arc(0.31F, 0.6F, 0.25F, 0.38F, 55, 200),
                    ellipse(0.31F, 0.28F, 0.26F, 0.27F));
            case '7' -> List.<float[][]>of(path(0.05F, 1.0F, 0.56F, 1.0F, 0.2F, 0.0F));
            case '8' -> List.of(
                    ellipse(0.31F, 0.75F, 0.23F, 0.24F),
                    ellipse(0.31F, 0.26F, 0.27F, 0.26F));
            // The nine is the six turned half a turn, so the two always match in shape.
            case '9' -> List.of(mirrored(arc(0.31F, 0.6F, 0.25F, 0.38F, 55, 200)),
                    mirrored(ellipse(0.31F, 0.28F, 0.26F, 0.27F)));
            case '+' -> List.of(path(0.08F, 0.46F, 0.54F, 0.46F), path(0.31F, 0.23F, 0.31F, 0.69F));
            case '-' -> List.<float[][]>of(path(0.08F, 0.46F, 0.54F, 0.46F));
            case '/' -> List.<float[][]>of(path(0.08F, 0.0F, 0.54F, 1.0F));
            case '?' -> List.of(
                    arc(0.31F, 0.75F, 0.24F, 0.22F, 190, -30),
                    path(0.5F, 0.66F, 0.31F, 0.4F, 0.31F, 0.26F),
                    path(0.31F, 0.06F, 0.31F, 0.02F));
            default -> List.of();
        };
    }

    private static float[][] path(float... coordinates) {
        float[][] points = new float[coordinates.length / 2][2];
        for (int i = 0; i < points.length; i++) {
            points[i][0] = coordinates[i * 2];
            points[i][1] = coordinates[i * 2 + 1];
        }
        return points;
    }

    private static float[][] ellipse(float centerX, float centerY, float radiusX, float radiusY) {
        return arc(centerX, centerY, radiusX, radiusY, 0, 360);
    }

    /** An elliptical arc as a polyline; the width is supplied at draw time. */
    private static float[][] arc(float centerX, float centerY, float radiusX, float radiusY, float fromDegrees,
            float toDegrees) {
        // About one segment per 18 degrees, never fewer than 4: a full ellipse gets 20 segments
        // and 21 points, the last repeating the first.
        int segments = Math.max(4, Math.round(Math.abs(toDegrees - fromDegrees) / 18));
        var points = new ArrayList<float[]>(segments + 1);
        for (int i = 0; i <= segments; i++) {
            // A negative sweep (to below from) walks clockwise.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * i / segments;
            double radians = Math.toRadians(degrees);
            points.add(new float[]{
                centerX + (float) Math.cos(radians) * radiusX,
                centerY + (float) Math.sin(radians) * radiusY});
        }
        return points.toArray(new float[0][]);
    }

    /** Turns a glyph half a turn about the centre of its box, making a nine of a six. */
    private static float[][] mirrored(float[][] points) {
        float[][] turned = new float[points.length][2];
        for (int i = 0; i < points.length; i++) {
            // A half turn about (WIDTH/2, 0.5): x maps to WIDTH - x and y to 1 - y.
            turned[i][0] = WIDTH - points[i][0];
            turned[i][1] = 1 - points[i][1];
        }
        return turned;
    }

    /** Maps a glyph-local point onto the screen or onto a face. */
    public interface Surface {
        void map(float u, float v, float[] out);
    }
}
