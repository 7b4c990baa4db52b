package com.dalretor.roleplayersdice.render;

import java.util.Arrays;

import net.minecraft.class_332;

// Software rasteriser for anti-aliased polygons, lines, discs and glows.
//
// Shapes are either emitted straight to the drawing context as per-row fills, or, between begin() and flush(),
// composited into an ARGB buffer. On flush the buffer is graded to a coarser colour grid and packed into solid
// rectangles, one fill per rectangle.
public final class Raster {

    private static final int SAMPLES = 4;
    // Coverage levels used when emitting fills directly.
    private static final int LEVELS = 64;
    // Grading steps applied to the buffer on flush, so that near-identical texels merge into one rectangle.
    private static final int ALPHA_STEP = 2;
    private static final int COLOR_STEP = 6;

    // Glow patch sizes in texels: coarse patches, refined into fine blocks once their alpha reaches GLOW_FINE_FROM.
    private static final int GLOW_BLOCK = 4;
    private static final int GLOW_COARSE = 8;
    private static final int GLOW_FINE_FROM = 16;
    private static final int ANCHOR_ROWS = 4;

    private static int clipWidth = 4096;
    private static int clipHeight = 4096;
    // Region shapes are clipped to: the whole clip area, or the open buffer while buffering.
    private static int boundLeft;
    private static int boundTop;
    private static int boundRight = 4096;
    private static int boundBottom = 4096;
    // Premultiplied ARGB buffer, and the graded keys it is packed from on flush.
    private static int[] scratch = new int[0];
    private static int[] keys = new int[0];
    private static int scratchOriginX, scratchOriginY, scratchWidth, scratchHeight;
    private static boolean buffering;
    private static float[] weights = new float[0];
    private static float[] crossings = new float[16];
    private static final float[] QUAD_X = new float[4];
    private static final float[] QUAD_Y = new float[4];

    private Raster() {
    }

    // Set the drawable area and reset the shape bounds to it.
    public static void clip(int width, int height) {
        clipWidth = Math.max(1, width);
        clipHeight = Math.max(1, height);
        boundLeft = 0;
        boundTop = 0;
        boundRight = clipWidth;
        boundBottom = clipHeight;
    }

    // Start buffering the given region, clipped to the drawable area. Buffering stays off when the region is empty.
    public static void begin(int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(clipWidth, x + width);
        int bottom = Math.min(clipHeight, y + height);
        // Buffering stays off, so later shapes are emitted directly and flush does nothing.
        if (right <= left || bottom <= top) {
            buffering = false;
            return;
        }
        scratchOriginX = left;
        scratchOriginY = top;
        scratchWidth = right - left;
        scratchHeight = bottom - top;
        int count = scratchWidth * scratchHeight;
        if (scratch.length < count) {
            // Both arrays grow together and are only ever enlarged. Only the first count entries
            // are meaningful.
            scratch = new int[count];
            keys = new int[count];
        }
        // Only the region in use is cleared. A texel of 0 means transparent.
        Arrays.fill(scratch, 0, count, 0);
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        buffering = true;
    }

    // Grade the buffered region and draw it as solid rectangles, merging equal runs across rows.
    public static void flush(class_332 graphics) {
        if (!buffering) {
            return;
        }
        // Bounds are restored before painting, so shapes drawn after flush go to the whole clip
        // area again.
        buffering = false;
        boundLeft = 0;
        boundTop = 0;
        boundRight = clipWidth;
        boundBottom = clipHeight;
        int rows = scratchHeight;
        // Every texel is graded up front so that runs compare graded keys rather than raw
        // premultiplied values.
        for (int p = 0, total = rows * scratchWidth; p < total; p++) {
            keys[p] = key(scratch[p]);
        }
        int anchoredLine = -ANCHOR_ROWS;
        for (int y = 0; y < rows; y++) {
            int row = y * scratchWidth;
            int x = 0;
            while (x < scratchWidth) {
                int color = keys[row + x];
                if (color == 0) {
                    x++;
                    continue;
                }
                // Emitted before the first visible run once ANCHOR_ROWS rows have passed since the
                // last one. Starting anchoredLine at -ANCHOR_ROWS makes the first visible row
                // always anchor.
                if (y - anchoredLine >= ANCHOR_ROWS) {
                    anchor(graphics, y, scratchWidth, rows);
                    anchoredLine = y;
                }
                int run = x + 1;
                while (run < scratchWidth && keys[row + run] == color) {
                    run++;
                }
                // Extend the run downwards while the rows below repeat it exactly.
                int bottom = y + 1;
                // The whole run [x, run) must repeat with the same key, or the rectangle stops
                // growing at that row.
                while (bottom < rows && matches(bottom * scratchWidth + x, run - x, color)) {
                    bottom++;
                }
                // Zeroing the absorbed rows makes later rows skip pixels already covered by this
                // rectangle, because a key of 0 is treated as empty.
                for (int fill = y + 1; fill < bottom; fill++) {
                    Arrays.fill(keys, fill * scratchWidth + x, fill * scratchWidth + run, 0);
                }
                graphics.method_25294(scratchOriginX + x, scratchOriginY + y, scratchOriginX + run,
                        scratchOriginY + bottom, color);
                x = run;
            }
        }
    }

    // Fully transparent fill across the buffer width, covering this row and the next ANCHOR_ROWS rows.
    private static void anchor(class_332 graphics, int from, int width, int rows) {
        graphics.method_25294(scratchOriginX, scratchOriginY + from, scratchOriginX + width,
                scratchOriginY + Math.min(rows, from + ANCHOR_ROWS + 1), 0);
    }

    // Discard the open buffer without drawing anything.
    public static void discard() {
        buffering = false;
        boundLeft = 0;
        boundTop = 0;
        boundRight = clipWidth;
        boundBottom = clipHeight;
    }

    private static boolean matches(int at, int length, int color) {
        for (int i = 0; i < length; i++) {
            if (keys[at + i] != color) {
                return false;
            }
        }
        return true;
    }

    // Convert a premultiplied texel to graded straight ARGB; zero when it would be invisible.
    private static int key(int argb) {
        int opacity = argb >>> 24;
        if (opacity == 0) {
            return 0;
        }
        int graded = grade(opacity, ALPHA_STEP);
        if (graded == 0) {
            return 0;
        }
        int red = grade(straight(argb >> 16 & 0xFF, opacity), COLOR_STEP);
        int green = grade(straight(argb >> 8 & 0xFF, opacity), COLOR_STEP);
        int blue = grade(straight(argb & 0xFF, opacity), COLOR_STEP);
        return graded << 24 | red << 16 | green << 8 | blue;
    }

    // Fixed-point reciprocals of 1..255 (16.16, scaled by 255) for un-premultiplying.
    private static final int[] RECIPROCAL = new int[256];

    static {
        for (int a = 1; a < 256; a++) {
            // Rounded 255 * 65536 / a. For a = 128 this is 130560, so straight(64, 128) = (64 *
            // 130560 + 0x8000) >> 16 = 128. A half-alpha premultiplied 64 becomes straight 128.
            // Index 0 stays 0, but key() returns before reaching it.
            RECIPROCAL[a] = ((255 << 16) + a / 2) / a;
        }
    }

    private static int straight(int channel, int opacity) {
        int straight = (channel * RECIPROCAL[opacity] + 0x8000) >> 16;
        // Rounding can push a channel that sits at its full premultiplied value just past 255.
        return straight > 255 ? 255 : straight;
    }

    private static int grade(int value, int step) {
        // Rounds to the nearest multiple of step and clamps. With step 6, 200 becomes 198. With
        // step 2, 255 rounds up to 256 and is clamped back to 255.
        int graded = (value + step / 2) / step * step;
        return graded > 255 ? 255 : graded;
    }

    // Fill a polygon (crossings paired even-odd) with four scanline samples per pixel row and exact horizontal
    // coverage, blending into the buffer while buffering and emitting fills directly otherwise.
    public static void polygon(class_332 graphics, float[] xs, float[] ys, int count, int argb) {
        int alpha = argb >>> 24;
        // Fewer than three vertices, or a fully transparent colour, draws nothing.
        if (count < 3 || alpha == 0) {
            return;
        }
        float top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE, left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            top = Math.min(top, ys[i]);
            bottom = Math.max(bottom, ys[i]);
            left = Math.min(left, xs[i]);
            right = Math.max(right, xs[i]);
        }
        // Rows and columns are limited to the current bounds, so buffered shapes never index
        // outside the scratch buffer.
        int yMin = Math.max(boundTop, (int) Math.floor(top));
        int yMax = Math.min(boundBottom, (int) Math.ceil(bottom));
        int xMin = Math.max(boundLeft, (int) Math.floor(left));
        // The extra column leaves room for coverage that reaches the ceiling of the rightmost
        // vertex.
        int xMax = Math.min(boundRight, (int) Math.ceil(right) + 1);
        if (yMin >= yMax || xMin >= xMax) {
            return;
        }
        int width = xMax - xMin;
        // Grown only, with at least 256 entries, so small shapes do not reallocate. Only the first
        // width entries are cleared per row.
        if (weights.length < width) {
            weights = new float[Math.max(width, 256)];
        }
        if (crossings.length < count) {
            crossings = new float[count];
        }
        int rgb = argb & 0xFFFFFF;
        for (int y = yMin; y < yMax; y++) {
            Arrays.fill(weights, 0, width, 0f);
            for (int sample = 0; sample < SAMPLES; sample++) {
                // Samples sit at the centres of SAMPLES equal sub-rows. Each one contributes 1 /
                // SAMPLES of full coverage.
                float scanY = y + (sample + 0.5f) / SAMPLES;
                int found = 0;
                for (int i = 0; i < count; i++) {
                    // Wraps around so the closing edge from the last vertex back to the first is
                    // included.
                    int j = (i + 1) % count;
                    float iy = ys[i], jy = ys[j];
                    // The half-open test counts a vertex lying on the scanline once, not twice.
                    // Horizontal edges never match, so jy - iy is never zero below.
                    if ((iy <= scanY && jy > scanY) || (jy <= scanY && iy > scanY)) {
                        float mu = (scanY - iy) / (jy - iy);
                        crossings[found++] = xs[i] + mu * (xs[j] - xs[i]);
                    }
                }
                if (found < 2) {
                    continue;
                }
                Arrays.sort(crossings, 0, found);
                // Crossings are paired in sorted order, which gives the even-odd rule. A leftover
                // odd crossing is ignored.
                for (int i = 0; i + 1 < found; i += 2) {
                    span(xMin, xMax, crossings[i], crossings[i + 1], 1f / SAMPLES);
                }
            }
            if (buffering) {
                blend(xMin, width, y, alpha, rgb);
            } else {
                emit(graphics, width, xMin, y, alpha, rgb);
            }
        }
    }

    // Add the horizontal coverage of [left, right) to the weights, scaled by the sample weight.
    private static void span(int xMin, int xMax, float left, float right, float weight) {
        if (right <= left) {
            return;
        }
        left = Math.max(left, xMin);
        right = Math.min(right, xMax);
        if (right <= left) {
            return;
        }
        int first = (int) Math.floor(left);
        // The small epsilon keeps a right edge that lies exactly on an integer inside the previous
        // pixel. Without it, right == xMax would index one past the weights row. A span narrower
        // than the epsilon stays in its first pixel.
        int last = Math.max(first, (int) Math.floor(right - 1e-4f));
        if (first == last) {
            weights[first - xMin] += (right - left) * weight;
            return;
        }
        weights[first - xMin] += (first + 1 - left) * weight;
        for (int x = first + 1; x < last; x++) {
            weights[x - xMin] += weight;
        }
        weights[last - xMin] += (right - last) * weight;
    }

    // Composite one row of weighted colour over the buffer.
    private static void blend(int xMin, int width, int y, int alpha, int rgb) {
        int row = (y - scratchOriginY) * scratchWidth + xMin - scratchOriginX;
        int red = rgb >> 16 & 0xFF, green = rgb >> 8 & 0xFF, blue = rgb & 0xFF;
        for (int i = 0; i < width; i++) {
            float weight = weights[i];
            // Near-zero coverage is skipped, so that edge noise does not touch texels.
            if (weight <= 0.002f) {
                continue;
            }
            // Full coverage uses the exact alpha, with no float rounding.
            int source = weight >= 1f ? alpha : (int) (alpha * weight + 0.5f);
            if (source > 0) {
                scratch[row + i] = over(scratch[row + i], source, red, green, blue);
            }
        }
    }

    // Premultiplied source-over of a colour with the given alpha.
    private static int over(int destination, int source, int red, int green, int blue) {
        // An opaque source replaces the destination outright.
        if (source >= 255) {
            return 0xFF000000 | red << 16 | green << 8 | blue;
        }
        int remaining = 255 - source;
        int alpha = Math.min(255, source + divide((destination >>> 24) * remaining));
        int r = Math.min(255, divide(red * source) + divide((destination >> 16 & 0xFF) * remaining));
        int g = Math.min(255, divide(green * source) + divide((destination >> 8 & 0xFF) * remaining));
        int b = Math.min(255, divide(blue * source) + divide((destination & 0xFF) * remaining));
        return alpha << 24 | r << 16 | g << 8 | b;
    }

    // Fast division by 255.
    private static int divide(int value) {
        // Approximates value / 255 with shifts for value in 0..65025. For example 255 * 255 =
        // 65025 gives (65025 + 1 + 254) >> 8 = 255, and 0 gives 0.
        return (value + 1 + (value >> 8)) >> 8;
    }

    // Emit a row of weights as fills, one per run of equal coverage level.
    private static void emit(class_332 graphics, int width, int xMin, int y, int alpha, int rgb) {
        int runLevel = 0, runX = -1;
        // The extra iteration at x == width has level 0, which flushes the final run.
        for (int x = 0; x <= width; x++) {
            int level = 0;
            if (x < width) {
                float weight = weights[x];
                if (weight > 0f) {
                    // Coverage is clamped to 1 because float sums can slightly exceed it. It maps
                    // to 0..LEVELS, so 0.5 becomes 32.
                    level = Math.min(LEVELS, Math.round(Math.min(1f, weight) * LEVELS));
                }
            }
            if (level == runLevel) {
                continue;
            }
            if (runLevel > 0) {
                // For example, alpha 255 at level 32 gives 127. Runs that round down to 0 are
                // dropped.
                int runAlpha = alpha * runLevel / LEVELS;
                if (runAlpha > 0) {
                    graphics.method_25294(xMin + runX, y, xMin + x, y + 1, runAlpha << 24 | rgb);
                }
            }
            runX = x;
            runLevel = level;
        }
    }

    // Stroke a straight line of the given width as a quad, without caps.
    public static void line(class_332 graphics, float x1, float y1, float x2, float y2, float width, int argb) {
        float dx = x2 - x1, dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Degenerate segments have no direction for a normal and are skipped.
        if (length < 1e-4f) {
            return;
        }
        // This is the unit normal scaled to half the width. The quad is offset by it on both sides
        // of the segment.
        float nx = -dy / length * width * 0.5f, ny = dx / length * width * 0.5f;
        QUAD_X[0] = x1 + nx;
        QUAD_X[1] = x2 + nx;
        QUAD_X[2] = x2 - nx;
        QUAD_X[3] = x1 - nx;
        QUAD_Y[0] = y1 + ny;
        QUAD_Y[1] = y2 + ny;
        QUAD_Y[2] = y2 - ny;
        QUAD_Y[3] = y1 - ny;
        polygon(graphics, QUAD_X, QUAD_Y, 4, argb);
    }

    // Fill a circle as a polygon, with more segments for larger radii.
    public static void disc(class_332 graphics, float cx, float cy, float radius, int argb) {
        // Larger circles use more vertices to keep the edge smooth: 20 below radius 24, 32 below
        // 80, then 48.
        int parts = radius < 24f ? 20 : radius < 80f ? 32 : 48;
        float[] xs = new float[parts], ys = new float[parts];
        for (int i = 0; i < parts; i++) {
            double angle = 2 * Math.PI * i / parts;
            xs[i] = cx + (float) Math.cos(angle) * radius;
            ys[i] = cy + (float) Math.sin(angle) * radius;
        }
        polygon(graphics, xs, ys, parts, argb);
    }

    // Radial glow whose opacity rises cubically toward the core. Buffered, it is painted in square patches of
    // constant alpha, refined into smaller blocks where it is strong; unbuffered, it is drawn as nested discs.
    public static void glow(class_332 graphics, float cx, float cy, float radius, int rgb, float intensity) {
        if (intensity <= 0f || radius <= 0f) {
            return;
        }
        if (!buffering) {
            discs(graphics, cx, cy, radius, rgb, intensity);
            return;
        }
        float reach = radius * 1.02f;
        int left = Math.max(boundLeft, (int) Math.floor(cx - reach));
        int right = Math.min(boundRight, (int) Math.ceil(cx + reach));
        int top = Math.max(boundTop, (int) Math.floor(cy - reach));
        int bottom = Math.min(boundBottom, (int) Math.ceil(cy + reach));
        if (left >= right || top >= bottom) {
            return;
        }
        int red = rgb >> 16 & 0xFF, green = rgb >> 8 & 0xFF, blue = rgb & 0xFF;
        // This is the core alpha before the cubic falloff. At intensity 1 it is about 88.4 out of
        // 255.
        float peak = intensity * 0.3467f * 255f;
        for (int py = align(top, GLOW_COARSE); py < bottom; py += GLOW_COARSE) {
            for (int px = align(left, GLOW_COARSE); px < right; px += GLOW_COARSE) {
                // The patch is judged by its centre sample. Only patches at GLOW_FINE_FROM or
                // above are resampled as GLOW_BLOCK squares.
                int slot = ladder(atPatch(px, py, GLOW_COARSE, cx, cy, radius, peak));
                if (slot <= 0) {
                    continue;
                }
                if (slot < GLOW_FINE_FROM) {
                    patch(px, py, GLOW_COARSE, left, top, right, bottom, slot, red, green, blue);
                    continue;
                }
                for (int qy = py; qy < py + GLOW_COARSE; qy += GLOW_BLOCK) {
                    for (int qx = px; qx < px + GLOW_COARSE; qx += GLOW_BLOCK) {
                        int q = ladder(atPatch(qx, qy, GLOW_BLOCK, cx, cy, radius, peak));
                        // A fine block near the rim can fall to 0 even when its coarse patch did
                        // not.
                        if (q > 0) {
                            patch(qx, qy, GLOW_BLOCK, left, top, right, bottom, q, red, green, blue);
                        }
                    }
                }
            }
        }
    }

    // Glow alpha sampled at the patch centre.
    private static int atPatch(int x, int y, int side, float cx, float cy, float radius, float peak) {
        float fx = x + side * 0.5f - cx, fy = y + side * 0.5f - cy;
        // This is 0 at a distance of 1.02 * radius and reaches 1 at 0.3 * radius, clamped inside
        // that. The disc fallback spans the same range, since radius * (1.02 - t * 0.72) runs from
        // 1.02r down to 0.3r.
        float u = (1.02f - (float) Math.sqrt(fx * fx + fy * fy) / radius) / 0.72f;
        if (u <= 0f) {
            return 0;
        }
        if (u > 1f) {
            u = 1f;
        }
        return (int) (peak * u * u * u + 0.5f);
    }

    private static void patch(int px, int py, int side, int left, int top, int right, int bottom, int alpha, int red, int green, int blue) {
        // Patches are cut to the glow bounds, which already lie inside the buffer.
        int pasteBottom = Math.min(bottom, py + side);
        int pasteRight = Math.min(right, px + side);
        for (int y = Math.max(top, py); y < pasteBottom; y++) {
            // The origin x is subtracted here so the inner loop can index with absolute x.
            int row = (y - scratchOriginY) * scratchWidth - scratchOriginX;
            for (int x = Math.max(left, px); x < pasteRight; x++) {
                scratch[row + x] = over(scratch[row + x], alpha, red, green, blue);
            }
        }
    }

    private static int align(int coordinate, int side) {
        // floorDiv keeps the patch grid aligned for negative coordinates. For example, -3 aligns
        // to -8, not 0.
        return Math.floorDiv(coordinate, side) * side;
    }

    // Quantise a glow alpha to steps that grow with its size; alphas below two are dropped.
    private static int ladder(int alpha) {
        if (alpha < 2) {
            return 0;
        }
        int step = Math.max(2, alpha >> 4);
        // The step is alpha / 16 but never below 2. For example 100 uses step 6 and becomes 102,
        // while 20 uses step 2 and stays 20. Stronger patches are banded more coarsely.
        return Math.min(255, (alpha + step / 2) / step * step);
    }

    // Unbuffered glow: nested discs, shrinking and growing more opaque toward the core.
    private static void discs(class_332 graphics, float cx, float cy, float radius, int rgb, float intensity) {
        int rings = 16;
        for (int ring = 0; ring < rings; ring++) {
            float t = (ring + 1f) / rings;
            // Ring alpha grows quadratically as the rings shrink. Smaller rings overlap the larger
            // ones, so the core accumulates more opacity.
            float alpha = intensity * 0.065f * t * t;
            int value = Math.round(Math.min(1f, alpha) * 255f);
            if (value > 0) {
                disc(graphics, cx, cy, radius * (1.02f - t * 0.72f), (value << 24) | (rgb & 0xFFFFFF));
            }
        }
    }

    // Interpolate two ARGB colours channel by channel; t is clamped to [0, 1].
    public static int mix(int from, int to, float t) {
        // t values outside [0, 1] are clamped first, so the result never extrapolates past either
        // colour.
        float amount = Math.max(0f, Math.min(1f, t));
        int a = round(from >>> 24 & 0xFF, to >>> 24 & 0xFF, amount);
        int r = round(from >> 16 & 0xFF, to >> 16 & 0xFF, amount);
        int g = round(from >> 8 & 0xFF, to >> 8 & 0xFF, amount);
        int b = round(from & 0xFF, to & 0xFF, amount);
        return a << 24 | r << 16 | g << 8 | b;
    }

    private static int round(int from, int to, float t) {
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * t)));
    }

    // Scale a colour's alpha by a factor clamped to [0, 1].
    public static int withAlpha(int argb, float alpha) {
        // The existing alpha is multiplied by the factor. For example, alpha 200 at 0.5 gives 100,
        // and the RGB is unchanged.
        int value = Math.round(Math.max(0f, Math.min(1f, alpha)) * (argb >>> 24 & 0xFF));
        return value << 24 | argb & 0xFFFFFF;
    }

    // Scale a colour's RGB channels by a non-negative factor, keeping its alpha.
    public static int shade(int argb, float amount) {
        float factor = Math.max(0f, amount);
        int r = Math.min(255, Math.round((argb >> 16 & 0xFF) * factor));
        int g = Math.min(255, Math.round((argb >> 8 & 0xFF) * factor));
        int b = Math.min(255, Math.round((argb & 0xFF) * factor));
        // The alpha byte is kept as it is, and each channel saturates at 255.
        return argb & ~0xFFFFFF | r << 16 | g << 8 | b;
    }
}
