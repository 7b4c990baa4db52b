package com.dalretor.roleplayersdice.render;

import com.dalretor.roleplayersdice.config.DiceShape;

import net.minecraft.class_332;

/**
 * The pips of a D6 face.
 */
public final class Pips {
    /** Distance of the outer pips from the centre of the face. */
    private static final float OFFSET = 0.52F;
    /** Radius of a pip, before scaling. */
    private static final float RADIUS = 0.17F;
    private static final int SEGMENTS = 14;

    private Pips() {
    }

    /** True when this face carries its pips. */
    public static boolean carries(DiceShape shape, boolean enabled, int value) {
        // Pips are used only for D6 faces with values 1 to 6; other values draw nothing since
        // spots has no entry for them.
        return enabled && shape == DiceShape.D6 && value >= 1 && value <= 6;
    }

    /** The pip centres for a value, in face units. */
    private static float[][] spots(int value) {
        return switch (value) {
            case 1 -> new float[][]{{0, 0}};
            // Face units run with v pointing up, so {-OFFSET, OFFSET} is the top-left pip and two
            // and three run down diagonally.
            case 2 -> new float[][]{{-OFFSET, OFFSET}, {OFFSET, -OFFSET}};
            case 3 -> new float[][]{{-OFFSET, OFFSET}, {0, 0}, {OFFSET, -OFFSET}};
            case 4 -> new float[][]{{-OFFSET, OFFSET}, {OFFSET, OFFSET}, {-OFFSET, -OFFSET}, {OFFSET, -OFFSET}};
            case 5 -> new float[][]{
                    {-OFFSET, OFFSET}, {OFFSET, OFFSET}, {0, 0}, {-OFFSET, -OFFSET}, {OFFSET, -OFFSET}};
            case 6 -> new float[][]{
                    {-OFFSET, OFFSET}, {OFFSET, OFFSET}, {-OFFSET, 0}, {OFFSET, 0}, {-OFFSET, -OFFSET},
                    {OFFSET, -OFFSET}};
            default -> new float[0][];
        };
    }

    /** Draws each pip as a filled polygon walked around its rim. */
    public static void draw(class_332 context, int value, Digits.Surface surface, float scale, int argb) {
        // A fully transparent colour returns early, sparing the polygon work.
        if ((argb >>> 24) == 0) {
            return;
        }
        var point = new float[2];
        var xs = new float[SEGMENTS];
        var ys = new float[SEGMENTS];
        for (float[] spot : spots(value)) {
            for (int i = 0; i < SEGMENTS; i++) {
                double angle = Math.PI * 2 * i / SEGMENTS;
                // Scale shrinks or grows each pip about its own centre; pip spacing stays at
                // OFFSET.
                surface.map(spot[0] + (float) Math.cos(angle) * RADIUS * scale,
                        spot[1] + (float) Math.sin(angle) * RADIUS * scale, point);
                xs[i] = point[0];
                ys[i] = point[1];
            }
            Raster.polygon(context, xs, ys, SEGMENTS, argb);
        }
    }
}
