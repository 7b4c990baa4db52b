package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's DrawContext: draws onto the frame, a {@link BufferedImage}. Fills blend
 * their ARGB colour over what is there; text is drawn with the font's advances.
 */
public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);

    private final BufferedImage image;
    private final int[] pixels;
    @Nullable private class_2561 tooltip;
    private int tooltipX;
    private int tooltipY;

    /** A frame of this size, filled with an opaque background colour. */
    public class_332(int width, int height, int background) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        java.util.Arrays.fill(pixels, background);
    }

    public BufferedImage image() {
        return image;
    }

    /** Fills a rectangle, blended over the frame. */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        int alpha = argb >>> 24;
        if (alpha == 0) {
            return;
        }
        int left = Math.max(0, Math.min(x1, x2));
        int right = Math.min(image.getWidth(), Math.max(x1, x2));
        int top = Math.max(0, Math.min(y1, y2));
        int bottom = Math.min(image.getHeight(), Math.max(y1, y2));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int i = y * image.getWidth() + x;
                pixels[i] = blend(pixels[i], argb, alpha);
            }
        }
    }

    private static int blend(int under, int argb, int alpha) {
        int rest = 255 - alpha;
        int r = ((argb >> 16 & 0xFF) * alpha + (under >> 16 & 0xFF) * rest) / 255;
        int g = ((argb >> 8 & 0xFF) * alpha + (under >> 8 & 0xFF) * rest) / 255;
        int b = ((argb & 0xFF) * alpha + (under & 0xFF) * rest) / 255;
        return r << 16 | g << 8 | b;
    }

    /** Text centred on x, with a shadow. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        drawText(font, text, centerX - font.method_27525(text) / 2, y, color, true);
    }

    public int drawText(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return drawText(font, text.method_30937(), x, y, color, shadow);
    }

    public int drawText(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        String characters = text.characters();
        if (shadow) {
            draw(characters, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        }
        draw(characters, x, y, color);
        return x + font.method_1727(characters);
    }

    private void draw(String characters, int x, int y, int argb) {
        if ((argb >>> 24) == 0) {
            return;
        }
        Graphics2D g = image.createGraphics();
        try {
            g.setFont(FONT);
            g.setColor(new Color(argb, true));
            for (int i = 0; i < characters.length(); i++) {
                g.drawString(String.valueOf(characters.charAt(i)), x, y + 8);
                x += class_327.advance(characters.charAt(i));
            }
        } catch (Error | RuntimeException noFonts) {
            // A machine without fonts draws frames without their text.
        } finally {
            g.dispose();
        }
    }

    /** Keeps a tooltip to be drawn over everything at the cursor once the screen is drawn. */
    public void setTooltip(class_2561 text, int x, int y) {
        tooltip = text;
        tooltipX = x;
        tooltipY = y;
    }

    public void drawTooltip(class_327 font) {
        if (tooltip == null) {
            return;
        }
        var rows = font.method_1728(tooltip, 200);
        int width = 0;
        for (class_5481 row : rows) {
            width = Math.max(width, font.method_30880(row));
        }
        int x = Math.max(3, Math.min(tooltipX + 8, image.getWidth() - width - 4));
        int y = Math.max(3, tooltipY - 12 - rows.size() * 10);
        method_25294(x - 3, y - 3, x + width + 3, y + rows.size() * 10 + 1, 0xF0100010);
        for (class_5481 row : rows) {
            drawText(font, row, x, y, 0xFFFFFFFF, false);
            y += 10;
        }
        tooltip = null;
    }
}
