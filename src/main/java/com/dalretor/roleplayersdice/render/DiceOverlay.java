package com.dalretor.roleplayersdice.render;

import com.dalretor.roleplayersdice.RoleplayersDice;
import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.roll.DiceGrab;
import com.dalretor.roleplayersdice.roll.DiceRoll;
import com.dalretor.roleplayersdice.roll.PlayerColors;
import com.dalretor.roleplayersdice.roll.RollDirector;
import com.dalretor.roleplayersdice.roll.RollShow;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the die, its glow and the text around it over the HUD while a roll is on screen.
 *
 * <p>A frame that throws draws nothing; the failure is logged and the director is flushed.
 */
public final class DiceOverlay {

    // Final size at the default 100% scale.
    private static final float BASE_SIZE = 62f;

    // Fixed light, upper-left: every face keeps distinct tones while turning.
    private static final Vec3 LIGHT = new Vec3(-0.35f, 0.6f, 0.72f).normalized();

    // Faces turned further away than this carry no number.
    private static final float FACING_CUTOFF = 0.1f;
    /**
     * Share of the face a number may fill.
     */
    public static final float NUMBER_FILL = 0.94f;

    // Appended to a heading clipped to fit.
    private static final String ELLIPSIS = "\u2026";

    // Bone-white, warm rather than pure.
    private static final int BONE = 0xFFE9E2CE;

    // Dark ink for the numbers on the faces.
    private static final int ENGRAVING = 0xFF3A3327;
    /**
     * Edge colour; its alpha grows as the face turns toward the viewer.
     */
    private static final int EDGE = 0xFFFFF6DF;

    // Outline drawn around the text so it reads over bright backgrounds.
    private static final int SHADOW_TEXT = 0xFF120F0A;

    // Vertical rhythm of the heading block: one row advances 10px, and the block's first row may sit no
    // higher than TOP_MARGIN below the top of the window.
    private static final int ROW_HEIGHT = 10;
    /**
     * Rows are placed from TOP_MARGIN in steps of ROW_HEIGHT; band and maxRows below are derived
     * from both.
     */
    private static final int TOP_MARGIN = 2;

    // Set the first time render is called.
    private static boolean drawn;

    private DiceOverlay() {
    }

    /** Whether render has been called at least once. */
    public static boolean hasDrawn() {
        return drawn;
    }

    public static void render(class_332 context) {
        // Set before drawing, so it stays true even when the first frame throws.
        drawn = true;
        try {
            draw(context);
        } catch (Throwable t) {
            // Drop the half-built batch and let the director flush, so the fault is not repeated every frame.
            Raster.discard();
            RoleplayersDice.LOGGER.error("the dice overlay failed and was dropped", t);
            RollDirector.flush();
        }
    }

    private static void draw(class_332 context) {
        long now = RollDirector.now();
        // Advanced before current() is read, so a roll that has just ended is not drawn once more.
        RollDirector.advance(now);

        RollShow show = RollDirector.current();
        if (show == null) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        float alpha = show.alpha(now);
        // Practically invisible: nothing to draw.
        if (alpha <= 0.02f) {
            return;
        }

        DiceConfig config = DiceConfig.get();
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        // The clip is set before any shape, so every primitive below is cut at the window edge.
        Raster.clip(sw, sh);

        boolean compact = show.compact();
        // Example: diceSizePercent 150 and compactSizePercent 50 give 62 * 1.5 * 0.5 = 46.5 px.
        float size = BASE_SIZE * (config.diceSizePercent / 100f) * (compact ? config.compactSizePercent / 100f : 1f);
        // Compact places the die right of centre: on a 400 px window with size 62 it is max(248,
        // 400 - 150 - 12) = 248; the config offsets are not used.
        float baseX = compact ? Math.max(sw * 0.62f, sw - Math.max(size * 1.7f, 150f) - 12f)
                : sw * 0.5f + config.offsetX;
        float baseY = sh * 0.5f + config.offsetY;
        // DiceGrab gets the resting centre before sway and bob, so dragging follows the still
        // position and not the animated one.
        DiceGrab.frame(baseX, baseY, size, sw, sh);
        // Called after frame, so the drag is judged against this frame's layout.
        RollDirector.dragged(now);
        float cx = baseX + show.sway(now);
        float cy = baseY + show.bob(now);
        float s = size * show.scale(now);

        // The palette's colour for the outcome, shared by the flash, the glow and the result text.
        int accent = config.colorOf(show.outcome());

        if (!compact) {
            dim(context, sw, sh, config, alpha);
            flash(context, sw, sh, show, now, config, accent, alpha);
        }

        // 0 until the roll settles, then rising to 1.
        float land = resultProgress(show, now);

        // Glow grows from 35% before landing to 100% once the result is in, and criticals add 50%,
        // so 0.8 alpha on a landed critical gives 1.2.
        float glowDrive = alpha * (0.35f + 0.65f * land) * (show.outcome().isCritical() ? 1.5f : 1f);
        // Ambient glow takes the body's own colour, dimmed so it reads as light around the die and not a
        // second colour on it. For a rolling player that is the player's colour.
        int body = Raster.shade(bodyColor(show.roll(), config), 0.85f);
        float boost = config.showGlow ? 2.2f : 1.6f;
        // Batched over the square the glow and the die can reach.
        int reach = Math.round(s * boost) + 3;
        // Every Raster shape until flush goes into this batch; a shape outside the square would
        // not be covered.
        Raster.begin(Math.round(cx) - reach, Math.round(cy) - reach, reach * 2, reach * 2);
        try {
            if (config.showGlow) {
                Raster.glow(context, cx, cy, s * 2.1f, land > 0f ? accent : body, glowDrive * 0.9f);
            }
            waitRing(context, show, now, cx, cy, s, alpha);

            drawDie(context, show, now, cx, cy, s, accent, land, alpha, config);
        } finally {
            // Flushed in finally so an exception does not leave a batch open; render then discards
            // whatever remains.
            Raster.flush(context);
        }

        // Held and not yet thrown: the cursor's position over the resting die.
        if (show.isHeld()) {
            pointer(context, baseX + DiceGrab.pointerX(), baseY + DiceGrab.pointerY(), alpha);
        }

        drawText(context, client, show, now, baseX, baseY, size, accent, alpha, config);
    }

    private static void dim(class_332 context, int sw, int sh, DiceConfig config, float alpha) {
        if (config.backgroundDim <= 0) {
            return;
        }
        // backgroundDim is a percentage: 40 at full alpha gives round(40 * 2.55) = 102 of 255
        // black.
        int a = Math.round(config.backgroundDim * 2.55f * alpha);
        if (a > 0) {
            context.method_25294(0, 0, sw, sh, Math.min(255, a) << 24);
        }
    }

    // Fired once when the die settles and gone 260 ms later.
    private static void flash(class_332 context, int sw, int sh, RollShow show, long now, DiceConfig config,
                              int accent, float alpha) {
        if (!config.showFlash) {
            return;
        }
        if (!show.isSettled(now)) {
            return;
        }
        long since = now - show.settledAt();
        if (since > 260L) {
            return;
        }
        // Quadratic fade: at 130 ms it is 0.5 squared = 0.25 of the full strength.
        float fade = 1f - since / 260f;
        float strength = fade * fade * (show.outcome().isCritical() ? 0.30f : 0.16f) * alpha;
        int a = Math.round(strength * 255f);
        if (a > 0) {
            // The accent's own alpha is replaced by the computed one; only its RGB is kept.
            int color = (a << 24) | (accent & 0x00FFFFFF);
            context.method_25294(0, 0, sw, sh, color);
        }
    }

    private static void waitRing(class_332 context, RollShow show, long now, float cx, float cy, float size,
                                 float alpha) {
        // Past half of the wait, a ring around the die fills in with the time that has passed.
        float wait = show.waitProgress(now);
        if (wait < 0.5f) {
            return;
        }
        // Example: at wait 0.75 the arc is 0.5, so 24 of the 48 segments are lit.
        float arc = (wait - 0.5f) / 0.5f;
        float radius = size * 1.45f;
        int steps = 48;
        int lit = Math.round(steps * arc);
        for (int i = 0; i < lit; i++) {
            double a0 = -Math.PI / 2 + (Math.PI * 2) * i / steps;
            // Each segment spans three quarters of its step, leaving gaps that make the ring
            // dashed.
            double a1 = -Math.PI / 2 + (Math.PI * 2) * (i + 0.75) / steps;
            float x0 = cx + (float) Math.cos(a0) * radius;
            float y0 = cy + (float) Math.sin(a0) * radius;
            float x1 = cx + (float) Math.cos(a1) * radius;
            float y1 = cy + (float) Math.sin(a1) * radius;
            Raster.line(context, x0, y0, x1, y1, 2.0f, Raster.withAlpha(0x66FFFFFF, alpha));
        }
    }

    private static void drawDie(class_332 context, RollShow show, long now, float cx, float cy, float size,
                                int accent, float land, float alpha, DiceConfig config) {
        Solid solid = show.solid();
        Quat orientation = show.orientation(now);
        int faceCount = solid.faceCount();

        // The body colour, blended toward the outcome colour once the die lands when so configured.
        int bare = bodyColor(show.roll(), config);
        // Lighten is applied to the accent so the die never reaches its full outcome colour; at
        // most 85% of the way.
        int body = config.colorDiceByOutcome ? Raster.mix(bare, lighten(accent), land * 0.85f) : bare;

        // Back-to-front so nearer faces paint over farther ones: insertion sort, since a solid has few faces.
        int[] order = new int[faceCount];
        float[] depth = new float[faceCount];
        Vec3[] normals = new Vec3[faceCount];
        for (int i = 0; i < faceCount; i++) {
            order[i] = i;
            normals[i] = orientation.rotate(solid.normal(i));
            // The rotated z is the depth key; a larger z faces the viewer more, so it is drawn
            // later.
            depth[i] = normals[i].z();
        }
        for (int i = 1; i < faceCount; i++) {
            int f = order[i];
            int j = i - 1;
            while (j >= 0 && depth[order[j]] > depth[f]) {
                order[j + 1] = order[j];
                j--;
            }
            order[j + 1] = f;
        }

        // Up to eight vertices per face; a face with more would overrun these arrays.
        float[] px = new float[8];
        float[] py = new float[8];

        for (int f : order) {
            Vec3 normal = normals[f];
            // A small margin above zero skips faces seen edge-on, which would collapse into
            // slivers.
            if (normal.z() <= 0.015f) {
                continue;
            }
            int[] vertices = solid.face(f);
            for (int i = 0; i < vertices.length; i++) {
                Vec3 v = orientation.rotate(solid.vertex(vertices[i]));
                px[i] = project(cx, v.x(), v.z(), size, true);
                py[i] = project(cy, v.y(), v.z(), size, false);
            }
            float light = 0.42f + 0.58f * Math.max(0f, normal.dot(LIGHT));
            // Faces near edge-on get a rim highlight: at z = 0.5 it is 0.25 * 0.35 ≈ 0.09; light +
            // rim is capped at 1.35.
            float rim = (1f - normal.z()) * (1f - normal.z()) * 0.35f;
            int color = Raster.shade(body, Math.min(1.35f, light + rim));
            Raster.polygon(context, px, py, vertices.length, Raster.withAlpha(color, alpha));

            if (config.showEdges) {
                int edge = Raster.withAlpha(EDGE, alpha * (0.2f + 0.55f * normal.z()));
                for (int i = 0; i < vertices.length; i++) {
                    int j = (i + 1) % vertices.length;
                    Raster.line(context, px[i], py[i], px[j], py[j], 1.4f, edge);
                }
            }
        }

        if (config.showFaceNumbers) {
            drawFaceNumbers(context, show, orientation, normals, cx, cy, size, alpha, accent, land,
                    config.numberScale(), config.pipsOnD6);
        }
    }

    private static void drawFaceNumbers(class_332 context, RollShow show, Quat orientation, Vec3[] normals,
                                        float cx, float cy, float size, float alpha, int accent, float landed,
                                        float numberScale, boolean pipsEnabled) {
        Solid solid = show.solid();
        for (int f = 0; f < solid.faceCount(); f++) {
            Vec3 normal = normals[f];
            // Faces below FACING_CUTOFF are left blank, while drawDie still paints any face above
            // 0.015.
            if (normal.z() < FACING_CUTOFF) {
                continue;
            }
            // The result is marked only once the die has landed, so a face passing through the
            // target spot while rolling stays plain.
            boolean match = f == show.targetFace() && show.hasLanded();
            int value = show.faceValue(f);
            String text = String.valueOf(value);
            boolean pip = Pips.carries(show.shape(), pipsEnabled, value);

            // Pips fill the face's inradius; numbers take the configured height.
            float height = pip ? solid.inradius(f) : show.numberHeight() * numberScale;
            Vec3 center = orientation.rotate(solid.center(f));
            Vec3 r = orientation.rotate(solid.right(f)).times(height);
            Vec3 u = orientation.rotate(solid.up(f)).times(height);

            // Maps face coordinates to screen coordinates.
            Digits.Surface surface = (dx, dy, out) -> {
                float x = center.x() + r.x() * dx + u.x() * dy;
                float y = center.y() + r.y() * dx + u.y() * dy;
                float z = center.z() + r.z() * dx + u.z() * dy;
                out[0] = project(cx, x, z, size, true);
                out[1] = project(cy, y, z, size, false);
            };

            // Numbers fade in over 0.28 past the cutoff: z = 0.24 gives 0.5.
            float fade = Math.min(1f, (normal.z() - FACING_CUTOFF) / 0.28f);
            int engraving = match
                    ? Raster.withAlpha(Raster.mix(ENGRAVING, 0xFF1A1712, landed), alpha)
                    : Raster.withAlpha(ENGRAVING, alpha * fade * 0.95f);

            int glow = Raster.withAlpha(lighten(accent), alpha * 0.75f * landed);

            if (pip) {
                // The landed face gets a wider halo stamp under its marks.
                if (match) {
                    // The halo goes first so the engraving sits on top of it.
                    Pips.draw(context, value, surface, 1.45f, glow);
                }
                Pips.draw(context, value, surface, 1f, engraving);
                continue;
            }

            if (match) {
                Digits.draw(context, text, surface, 0.3f, glow);
            }
            Digits.draw(context, text, surface, match ? 0.145f : 0.135f, engraving);

            // Underlined where the number could otherwise be misread.
            if (Digits.needsUnderline(text)) {
                if (match) {
                    Digits.underline(context, text, surface, 0.3f, glow);
                }
                Digits.underline(context, text, surface, match ? 0.145f : 0.135f, engraving);
            }
        }
    }

    /**
     * The die's body colour: the rolling player's when configured, otherwise the configured body colour.
     */
    private static int bodyColor(DiceRoll roll, DiceConfig config) {
        // Re-read per frame, so a config change recolours the die on the next frame.
        if (byPlayer(roll, config)) {
            return PlayerColors.of(roll.player());
        }
        return config.bodyColorOf(roll.own());
    }

    /**
     * Whether this roll's body should be the rolling player's colour: there is a player, and colouring by
     * player is enabled for own or others' rolls respectively.
     */
    private static boolean byPlayer(DiceRoll roll, DiceConfig config) {
        if (roll.player() == null) {
            return false;
        }
        return roll.own() ? config.colorOwnByPlayer : config.colorOthersByPlayer;
    }

    private static float project(float center, float x, float z, float size, boolean horizontal) {
        // Simple perspective: z = 0.5 enlarges by 1 / 0.9 ≈ 1.11 and z = -0.5 shrinks by 1 / 1.1 ≈
        // 0.91.
        float perspective = 1f / (1f - z * 0.2f);
        // Screen y grows downward, so the vertical axis is flipped.
        return horizontal ? center + x * size * perspective : center - x * size * perspective;
    }

    /**
     * A bright dot inside a dashed ring, marking where the cursor holds the die.
     */
    private static void pointer(class_332 context, float px, float py, float alpha) {
        int ring = Raster.withAlpha(0xFFFFF3D0, alpha * 0.75f);
        int disc = Raster.withAlpha(0xFFFFFFFF, alpha * 0.9f);
        int steps = 16;
        float r = 6f;
        for (int i = 0; i < steps; i++) {
            double a0 = Math.PI * 2 * i / steps;
            double a1 = Math.PI * 2 * (i + 0.62) / steps;
            float x0 = px + (float) Math.cos(a0) * r;
            float y0 = py + (float) Math.sin(a0) * r;
            float x1 = px + (float) Math.cos(a1) * r;
            float y1 = py + (float) Math.sin(a1) * r;
            Raster.line(context, x0, y0, x1, y1, 1.6f, ring);
        }
        Raster.disc(context, px, py, 1.6f, disc);
    }

    private static void drawText(class_332 context, class_310 client, RollShow show, long now,
                                 float cx, float cy, float size, int accent, float alpha, DiceConfig config) {
        class_327 font = client.field_1772;
        DiceRoll roll = show.roll();
        int textX = Math.round(cx);

        class_2561 heading = heading(roll, config);
        if (heading != null) {
            // A player-coloured die gets a heading in the player's colour, lifted toward white; otherwise
            // own rolls take a fixed light colour and others' the lifted body colour.
            int color = byPlayer(roll, config)
                    ? Raster.mix(PlayerColors.of(roll.player()), 0xFFFFFFFF, 0.25f)
                    : roll.own() ? 0xFFE7DCC4 : Raster.mix(config.bodyColorOf(false), 0xFFFFFFFF, 0.35f);

            // Fitted to the configured share of the window, and to as many rows as fit above the die.
            int windowWidth = client.method_22683().method_4486();
            // The width never drops below 80 px, so a very small percentage still leaves room for
            // a few characters.
            int wrapWidth = Math.max(80, Math.round(windowWidth * config.textWidthPercent / 100f));
            int headingBottom = Math.round(cy - size * 1.35f - 22); // last row, above the die
            int blockBottom = Math.round(cy - size * 0.35f); // lowest the last row may slide to
            // Example: blockBottom 180 gives (180 - 2) / 10 + 1 = 18 rows fitting between the
            // margin and blockBottom.
            int band = (blockBottom - TOP_MARGIN) / ROW_HEIGHT + 1;
            int maxRows = Math.max(1, Math.min(config.textMaxRows, band));
            List<class_5481> hrows = wrapped(font, heading, wrapWidth, maxRows);
            int startY = headingBottom - (hrows.size() - 1) * ROW_HEIGHT;
            // Too high for the window: slide the block down, at most as far as blockBottom allows.
            if (startY < TOP_MARGIN) {
                // The slide is limited to the gap between headingBottom and blockBottom, so the
                // text ends no lower than blockBottom, even if its top then stays above the
                // margin.
                int budget = Math.min(TOP_MARGIN - startY, Math.max(0, blockBottom - headingBottom));
                startY = Math.max(TOP_MARGIN, headingBottom + budget - (hrows.size() - 1) * ROW_HEIGHT);
            }
            int y = startY;
            for (class_5481 row : hrows) {
                text(context, font, row, textX, y, Raster.withAlpha(color, alpha * 0.95f), alpha);
                y += ROW_HEIGHT;
            }
        }

        if (show.isWaiting()) {
            // Compact mode shows no hint.
            if (config.showHint && !show.compact()) {
                int y = Math.round(cy + size * 1.35f + 14);
                // Sine over now / 380 ms pulses every ~2.4 s between 0.3 and 1.0.
                float pulse = 0.65f + 0.35f * (float) Math.sin(now / 380.0);
                // Names the drag gesture when dragging to throw is enabled.
                class_2561 hint = class_2561.method_43471(config.dragToThrow ? "roleplayersdice.hud.hint.drag"
                        : "roleplayersdice.hud.hint");
                text(context, font, hint, textX, y, Raster.withAlpha(0xFFFFFFFF, alpha * pulse), alpha);
            }
            return;
        }

        if (!show.isSettled(now)) {
            return;
        }

        float reveal = RollShow.smoothstep(show.settleProgress(now));
        int travelX = Math.round(cx + show.travelX(now));
        int travelY = Math.round(cy + show.travelY(now));

        if (config.showOutcomeText) {
            // The word rises 6 px into place as reveal goes from 0 to 1.
            int y = Math.round(travelY + size * 1.35f + 12 - 6 * (1f - reveal));
            class_2561 word = class_2561.method_43471(show.outcome().translationKey());
            int width = font.method_27525(word);
            // span is half the word's width plus 12 px of padding before each rule.
            int span = Math.round(width * 0.5f + 12);
            int rule = Raster.withAlpha(accent, alpha * reveal * 0.75f);
            // Rules either side of the word, left out in compact mode.
            if (!show.compact()) {
                Raster.line(context, travelX - span - 26, y + 4, travelX - span, y + 4, 1f, rule);
                Raster.line(context, travelX + span, y + 4, travelX + span + 26, y + 4, 1f, rule);
            }
            text(context, font, word, travelX, y, Raster.withAlpha(accent, alpha * reveal), alpha);
        }

        if (config.showRollText) {
            // Unlike the outcome word, this line does not follow the travel offset.
            int y = Math.round(cy + size * 1.35f + 26);
            class_2561 line = class_2561.method_43469("roleplayersdice.hud.out_of", roll.roll(), roll.max());
            text(context, font, line, textX, y, Raster.withAlpha(0xFFD8D0BE, alpha * reveal * 0.9f), alpha);
        }
    }

    /**
     * The heading above the die: roller and flavour, either one alone, or null when neither is shown.
     */
    @Nullable
    private static class_2561 heading(DiceRoll roll, DiceConfig config) {
        boolean roller = config.showRoller && roll.hasRoller();
        boolean flavor = config.showFlavor && roll.hasFlavor();
        if (roller && flavor) {
            return class_2561.method_43469("roleplayersdice.hud.heading", roll.roller(), roll.flavor());
        }
        if (roller) {
            return class_2561.method_43470(roll.roller());
        }
        return flavor ? class_2561.method_43470(roll.flavor()) : null;
    }

    /**
     * The heading, wrapped to widthLimit pixels and at most maxRows rows. Text longer than all rows
     * together is clipped first and ends in an ellipsis.
     */
    private static List<class_5481> wrapped(class_327 font, class_2561 heading, int widthLimit, int maxRows) {
        class_2561 broken = heading;
        String raw = heading.getString();
        int budget = widthLimit * maxRows;
        // Clipped to the combined width of all rows, less the ellipsis; the Math.max(1, ...) keeps
        // the trim width positive when the budget is tiny.
        if (font.method_1727(raw) > budget) {
            broken = class_2561.method_43470(
                    font.method_27523(raw, Math.max(1, budget - font.method_1727(ELLIPSIS))) + ELLIPSIS);
        }
        List<class_5481> rows = Labels.wrap(font, broken, widthLimit);
        // Wrapping can still produce more rows; the extra ones are dropped.
        return rows.size() > maxRows ? rows.subList(0, maxRows) : rows;
    }

    private static void text(class_332 context, class_327 font, class_2561 text, int cx, int y, int color,
                              float alpha) {
        int x = centred(font.method_27525(text), cx);

        // A one-pixel dark outline, so the text reads over bright backgrounds.
        int outline = Raster.withAlpha(SHADOW_TEXT, alpha * 0.8f);
        // The four one-pixel offsets come first so the main text covers them and only the outline
        // shows.
        Labels.draw(context, font, text, x - 1, y, outline, false);
        Labels.draw(context, font, text, x + 1, y, outline, false);
        Labels.draw(context, font, text, x, y - 1, outline, false);
        Labels.draw(context, font, text, x, y + 1, outline, false);

        Labels.draw(context, font, text, x, y, color, false);
    }

    private static void text(class_332 context, class_327 font, class_5481 row, int cx, int y, int color,
                             float alpha) {
        int x = centred(font.method_30880(row), cx);

        int outline = Raster.withAlpha(SHADOW_TEXT, alpha * 0.8f);
        Labels.draw(context, font, row, x - 1, y, outline, false);
        Labels.draw(context, font, row, x + 1, y, outline, false);
        Labels.draw(context, font, row, x, y - 1, outline, false);
        Labels.draw(context, font, row, x, y + 1, outline, false);

        Labels.draw(context, font, row, x, y, color, false);
    }

    /**
     * The x at which width-pixel text centred on cx starts, clamped to keep it on the window.
     */
    private static int centred(int width, int cx) {
        int windowWidth = class_310.method_1551().method_22683().method_4486();
        // The left edge is clamped last, so text wider than the window starts at x = 2 and runs
        // off the right side.
        return Math.max(2, Math.min(cx - width / 2, windowWidth - width - 2));
    }

    private static float resultProgress(RollShow show, long now) {
        if (!show.isSettled(now)) {
            return 0f;
        }
        // Rises linearly over 260 ms after settling, the same span as the flash.
        return Math.min(1f, (now - show.settledAt()) / 260f);
    }

    // Blends the colour 45% toward white.
    private static int lighten(int argb) {
        return Raster.mix(argb, 0xFFFFFFFF, 0.45f);
    }

}
