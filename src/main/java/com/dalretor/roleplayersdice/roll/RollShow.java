package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.config.DiceShape;
import com.dalretor.roleplayersdice.render.DiceOverlay;
import com.dalretor.roleplayersdice.render.Digits;
import com.dalretor.roleplayersdice.render.Quat;
import com.dalretor.roleplayersdice.render.Solid;
import com.dalretor.roleplayersdice.render.Vec3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The on-screen life of a single roll, from appearing to fading out.
 *
 * The fidget:
 *  - While waiting, the die loafs in place: a slow drift, a gentle nod and a breathing float,
 *    so it never sits frozen.
 *  - With fidgeting on, it hops now and then and rattles after each hop. The longer it is left
 *    unclicked, the more insistent this gets.
 *  - While held, it follows the pointer and leans after its movement. Released, it is thrown
 *    towards the rest point and later glides back home. Nothing else about the roll changes:
 *    the landed number is always the rolled one.
 */
public final class RollShow {
    public enum Phase { WAITING, SPINNING, LANDED, FADING, DONE }

    /** Fraction of the spin after which the die starts turning into its landed pose. */
    private static final float SETTLE_FROM = 0.62f;

    /** How long a die may be held before it throws itself. */
    private static final long HELD_LIMIT_MS = 30_000;

    /** Fraction of the spin over which the die travels to its rest point. */
    private static final float SETTLE_TRAVEL = 0.70f;
    /** How long the landed die stays at its rest point before gliding back. */
    private static final long STILL_MS = 380;
    /** The base of the return glide; the distance to the rest point adds up to RETURN_FAR_MS. */
    private static final long RETURN_MS = 420;
    private static final long RETURN_FAR_MS = 340;
    private final DiceRoll roll;
    private final RollOutcome outcome;
    /** The shape this die was actually rolled as. */
    private final DiceShape shape;
    private final Solid solid;

    /** The value printed on each face, by face index. */
    private final int[] faceValues;

    /** The face this roll lands on; its value IS the roll, and the die turns to put it up. */
    private final int targetFace;

    private final Quat start;

    private final Quat target;

    private Quat spinFrom;

    private Vec3 spinAxis;

    private float turns;

    private final long createdAt;

    /** Height of the face numbers, sized so the widest one fits a face. */
    private final float numberHeight;

    private final int fadeInMs, holdMs, fadeOutMs;

    private Phase phase = Phase.WAITING;
    private long thrownAt;
    private long landedAt;
    private long fadeFrom;
    private int spinMs;
    private boolean landedSoundPlayed;
    private boolean resultSoundPlayed;
    private long nextTumble;
    private boolean held;
    private float heldX, heldY;
    private float heldLeanX, heldLeanY;
    private float launchX, launchY;
    private float restX, restY;
    private long heldFor;
    private long lastHeldAt;
    private final Random noise;

    public RollShow(DiceRoll roll, DiceConfig config, long now) {
        this.roll = roll;
        this.outcome = RollOutcome.of(roll.roll(), roll.max(), config);
        this.shape = config.shape.resolve(roll.max());
        this.solid = Solid.of(shape);
        this.createdAt = now;

        this.fadeInMs = config.fadeInMs;
        this.spinMs = config.spinMs;
        this.holdMs = config.holdMs;
        this.fadeOutMs = config.fadeOutMs;

        Random rnd = new Random(hash(roll, now));
        // A second stream kept apart from rnd, so drawing tumble sounds never shifts the face
        // layout or the pose.
        this.noise = new Random(hash(roll, now) * 31 + 17);

        // Order matters: the faces are laid out first, then the target face is drawn, then the
        // winner is swapped onto it, and only then are the numbers measured, so the widest value
        // really printed sets their size.
        this.faceValues = layOutFaces(rnd);
        this.targetFace = rnd.nextInt(solid.faceCount());
        putWinnerOnTarget();
        this.numberHeight = measureNumbers();

        this.start = Quat.random(rnd);
        this.spinFrom = start;
        /* a steep, tumbly axis: the dice is mostly end over end, with a twist. */
        this.spinAxis = new Vec3(rnd.nextFloat() * 2 - 1, rnd.nextFloat() * 1.4f + 0.4f,
                rnd.nextFloat() * 2 - 1).normalized();
        this.turns = 3 + rnd.nextFloat() * 2;

        /* turn the rolled face towards the camera, upright */
        Quat toFace = Quat.between(solid.normal(targetFace), new Vec3(0, 0, 1));
        Vec3 up = toFace.rotate(solid.up(targetFace));
        float spin = (float) (Math.PI / 2 - Math.atan2(up.y(), up.x()));
        this.target = Quat.axisAngle(new Vec3(0, 0, 1), spin).times(toFace);
    }

    /**
     * Seeds both random streams, so the same roll, maximum and creation time always give the same
     * face layout, start pose and spin, while a different time gives a different die.
     */
    private static long hash(DiceRoll roll, long now) {
        return roll.roll() * 73_856_093L ^ roll.max() * 19_349_663L ^ now * 83_492_791L;
    }

    /**
     * Every face gets a number the die really can roll. When there are at least as many values as
     * faces they are all different; otherwise values repeat, spread as evenly as they will go.
     */
    private int[] layOutFaces(Random rnd) {
        int sides = solid.faceCount();
        // Keeps a maximum of 0 or less from reaching nextInt(0), which would throw; such a die
        // shows 1 on every face.
        int max = Math.max(1, roll.max());
        List<Integer> values = new ArrayList<>(sides);

        // With at least as many values as faces, distinct values are drawn until every face has
        // one; this always ends because max >= sides. Otherwise values cycle, so six faces with
        // max 4 get 1,2,3,4,1,2.
        if (max >= sides) {
            Set<Integer> used = new HashSet<>();
            while (values.size() < sides) {
                int v = 1 + rnd.nextInt(max);
                if (used.add(v)) {
                    values.add(v);
                }
            }
        } else {
            for (int i = 0; i < sides; i++) {
                values.add(1 + i % max);
            }
        }

        Collections.shuffle(values, rnd);

        int[] out = new int[sides];
        for (int i = 0; i < sides; i++) {
            out[i] = values.get(i);
        }
        return out;
    }

    /** Putting the actual result on the face we land. */
    private void putWinnerOnTarget() {
        // When the rolled value is already on another face it swaps with the target's value, so
        // the value appears as often as before. When it is on no face, the target's old value is
        // overwritten and the roll still shows.
        int winner = roll.roll();
        for (int i = 0; i < faceValues.length; i++) {
            if (faceValues[i] == winner) {
                faceValues[i] = faceValues[targetFace];
                faceValues[targetFace] = winner;
                return;
            }
        }
        faceValues[targetFace] = winner; /* rolled value is on no face: put it there anyway */
    }

    public DiceRoll roll() {
        return roll;
    }

    public RollOutcome outcome() {
        return outcome;
    }

    public DiceShape shape() {
        return shape;
    }

    public Solid solid() {
        return solid;
    }

    public int faceValue(int face) {
        return faceValues[face];
    }

    public int targetFace() {
        return targetFace;
    }

    /** How big the numbers on this die are, ready to hand to every renderer. */
    public float numberHeight() {
        return numberHeight;
    }

    private float measureNumbers() {
        float widest = 0f;
        boolean underline = false;
        for (int value : faceValues) {
            String text = String.valueOf(value);
            widest = Math.max(widest, Digits.width(text));
            underline |= Digits.needsUnderline(text);
        }
        // Sizes the numbers against the hypotenuse of the widest text and a unit height, so the
        // label fits inside the face's inscribed circle, with a 6% margin. A width of 1 gives
        // sqrt(2), about 1.41.
        float diagonal = (float) Math.sqrt(1f + widest * widest);
        float height = 2f * solid.inradius(0) * DiceOverlay.NUMBER_FILL / diagonal;
        /* leave room for the underline */
        return underline ? height * 0.86f : height;
    }

    public Phase phase() {
        return phase;
    }

    public boolean isWaiting() {
        return phase == Phase.WAITING;
    }

    /**
     * True for other players' dice when the config asks for them to be shown compact.
     */
    public boolean compact() {
        return !roll.own() && !roll.demo() && DiceConfig.get().compactOthers;
    }

    public boolean isDone() {
        return phase == Phase.DONE;
    }

    public boolean hasLanded() {
        return phase == Phase.LANDED || phase == Phase.FADING || phase == Phase.DONE;
    }

    public void update(long now) {
        DiceConfig config = DiceConfig.get();
        switch (phase) {
            case WAITING -> {
                long waited = now - createdAt;
                boolean self = config.autoRoll || roll.demo() || compact();
                // Compact dice throw themselves after 300 ms; otherwise the configured delay is
                // used, but never less than 400 ms.
                long delay = compact() ? 300 : Math.max(400, config.autoRollDelayMs);

                if (held) {
                    // Held time is only counted while the die is held, so the click timeout below
                    // leaves it out; waitProgress subtracts it the same way.
                    heldFor += now - lastHeldAt;
                    lastHeldAt = now;
                    if (heldFor >= HELD_LIMIT_MS) {
                        throwNow(now);
                    }
                } else if (self && waited >= delay) {
                    throwNow(now);
                } else if (waited - heldFor >= config.clickTimeoutMs) {
                    throwNow(now);
                }
            }
            case SPINNING -> {
                if (now - thrownAt >= spinMs) {
                    phase = Phase.LANDED;
                    // The landing time is dated from the end of the spin, not from now, so a late
                    // update does not push the settle and fade timing back.
                    landedAt = thrownAt + spinMs;
                    if (!landedSoundPlayed) {
                        landedSoundPlayed = true;
                        Sounds.impact();
                    }
                } else {
                    tumble(now);
                }
            }
            case LANDED -> {
                if (!resultSoundPlayed && now >= settledAt()) {
                    resultSoundPlayed = true;
                    Sounds.landed(outcome);
                }
                // Holding starts once the die has settled, and fadeFrom is set from that same
                // time, so a late update does not shorten the fade.
                long sincePause = now - (landedAt + settleDelay());
                if (sincePause >= holdMs) {
                    phase = Phase.FADING;
                    fadeFrom = landedAt + settleDelay() + holdMs;
                }
            }
            case FADING -> {
                if (now - fadeFrom >= fadeOutMs) {
                    phase = Phase.DONE;
                }
            }
            default -> {
            }
        }
    }

    /** Grab or move the die; it follows the pointer through this. */
    public void hold(float x, float y, float leanX, float leanY) {
        if (!held) {
            // Starts the held clock only on the first grab, so repeated moves keep adding up time
            // instead of resetting it.
            lastHeldAt = RollDirector.now();
        }
        this.heldX = x;
        this.heldY = y;
        this.heldLeanX = leanX;
        this.heldLeanY = leanY;
        this.held = true;
    }

    public boolean isHeld() {
        return held && phase == Phase.WAITING;
    }

    /**
     * Throw it WHERE you dropped it: the heave's direction and strength become the tumble, and the
     * die travels from where it was held to the rest point.
     */
    public void heave(long now, float dirX, float dirY, float strength, float restX, float restY) {
        if (phase != Phase.WAITING) {
            return;
        }
        // A zero direction keeps the spin axis drawn at construction, so a heave with no direction
        // still tumbles.
        if (dirX != 0f || dirY != 0f) {
            /* a heave rolls the die over the axis across its direction, tilted a little out of
             * the screen plane */
            spinAxis = new Vec3(dirY, dirX, 0.28f).normalized();
        }
        turns = 2f + 2.6f * strength;

        launchX = heldX;
        launchY = heldY;
        this.restX = restX;
        this.restY = restY;
        throwNow(now);
    }

    public boolean click(long now) {
        if (phase == Phase.WAITING) {
            throwNow(now);
            return true;
        }
        if (phase == Phase.SPINNING && DiceConfig.get().skipOnClick) {
            long elapsed = now - thrownAt;
            // Skipping shortens the spin to at most 260 ms from now and never lengthens it.
            // spinProgress divides by spinMs, so the tumble pose jumps forward to match.
            spinMs = (int) Math.min(spinMs, elapsed + 260);
            return true;
        }
        if (phase == Phase.LANDED && DiceConfig.get().skipOnClick) {
            phase = Phase.FADING;
            fadeFrom = now;
            return true;
        }
        return false;
    }

    private void throwNow(long now) {
        /* Wherever the die was daydreaming becomes the throw's starting point, so loafing in the
         * air and throwing are one motion, not a cut. */
        this.spinFrom = orientation(now);
        this.held = false;
        this.phase = Phase.SPINNING;
        this.thrownAt = now;
        Sounds.thrown();
        // The first tumble sound waits 110 ms, so it does not land on top of the throw sound.
        this.nextTumble = now + 110;
    }

    /** The clack-clack of a die bouncing across a tabletop, played through the throw. */
    private void tumble(long now) {
        if (now < nextTumble) {
            return;
        }
        float t = spinProgress(now);
        if (t > 0.88f) {
            return; /* no new noise near the end of the spin */
        }

        boolean clack = noise.nextInt(4) != 0; /* mostly clacks, now and then a duller thud */
        float volume = (clack ? 0.34f : 0.22f) * (1f - 0.45f * t);
        float pitch = (clack ? 1.55f : 1.3f) + (noise.nextFloat() - 0.5f) * 0.3f;
        Sounds.tumble(clack, volume, pitch);

        /* the clacks spread out as the spin slows */
        long gap = Math.round(52f + 165f * t * t);
        nextTumble = now + gap;
    }

    /**
     * Ends the show at once.
     */
    public void cancel() {
        this.phase = Phase.DONE;
    }

    // -------------------------------------------------------------------------
    // Presentation.
    // -------------------------------------------------------------------------

    public float alpha(long now) {
        if (phase == Phase.DONE) {
            return 0f;
        }
        if (phase == Phase.FADING) {
            float t = fadeOutMs <= 0 ? 1f : clamp01((now - fadeFrom) / (float) fadeOutMs);
            // Fades along 1 - t², so the die stays mostly visible at first and vanishes quickly
            // near the end; a fade of zero or less ends at once.
            return 1f - t * t;
        }
        if (fadeInMs <= 0) {
            return 1f;
        }
        return clamp01((now - createdAt) / (float) fadeInMs);
    }

    /** 0 while waiting, 1 once the tumble is finished. */
    public float spinProgress(long now) {
        return switch (phase) {
            case WAITING -> 0f;
            // Math.max keeps a spin time of zero or less from dividing by zero; the spin then
            // counts as complete.
            case SPINNING -> clamp01((now - thrownAt) / (float) Math.max(1, spinMs));
            default -> 1f;
        };
    }

    /** The moment the reading may begin: once the dice has come to rest AND found its home. */
    public long settledAt() {
        return landedAt + settleDelay();
    }

    public boolean isSettled(long now) {
        return hasLanded() && now >= settledAt();
    }

    public float settleProgress(long now) {
        return clamp01((now - settledAt()) / 260f);
    }

    /** How long the die stays put after it lands. Longer, the further it has to walk home. */
    private long settleDelay() {
        return STILL_MS + returnMs();
    }

    private long returnMs() {
        // The rest point is measured from home at 0,0, so the return takes 420 ms for a short
        // distance and up to 760 ms at 320 units or more.
        float travelled = (float) Math.sqrt(restX * restX + restY * restY);
        return RETURN_MS + Math.round(RETURN_FAR_MS * Math.min(1f, travelled / 320f));
    }

    /** Milliseconds since the die landed, or -1 before it has. */
    public long sinceLanded(long now) {
        return hasLanded() ? now - landedAt : -1;
    }

    /**
     * How far a waiting roll is towards throwing itself, from 0 to 1, for the UI to show the bar.
     */
    public float waitProgress(long now) {
        DiceConfig config = DiceConfig.get();
        if (phase != Phase.WAITING || config.clickTimeoutMs <= 0 || held) {
            return 0f;
        }
        return clamp01((now - createdAt - heldFor) / (float) config.clickTimeoutMs);
    }

    /**
     * The die's orientation: the idle loaf while waiting, the tumble while spinning, the landed
     * pose after that.
     */
    public Quat orientation(long now) {
        if (phase == Phase.WAITING) {
            float seconds = (now - createdAt) / 1000f;
            /* a slow turn with a gentle nod */
            Quat drift = Quat.axisAngle(new Vec3(0.15f, 1f, 0.10f), seconds * 0.55f);
            Quat nod = Quat.axisAngle(new Vec3(1f, 0f, 0f), (float) Math.sin(seconds * 1.3f) * 0.12f);

            if (held) {
                /* it leans after the pointer instead */
                return lean().times(nod).times(drift).times(start);
            }
            if (!DiceConfig.get().fidget) {
                return nod.times(drift).times(start);
            }

            /* urgency: the die gets a touch more insistent the longer nobody clicks it */
            float shake = (0.010f + 0.055f * rattle(now)) * (0.7f + 0.6f * urgency(now));
            Quat twitchA = Quat.axisAngle(new Vec3(0f, 0f, 1f), shiverX(seconds) * shake);
            Quat twitchB = Quat.axisAngle(new Vec3(0.94f, 0.34f, 0f), shiverY(seconds) * shake);
            return twitchA.times(twitchB).times(nod).times(drift).times(start);
        }

        if (phase == Phase.SPINNING) {
            float t = spinProgress(now);
            // Ease-out cubic: the die turns fastest at the throw and slows into the landing. Past
            // SETTLE_FROM it blends toward target, reaching it exactly at t = 1, so the landed
            // pose never jumps.
            float eased = 1f - (float) Math.pow(1f - t, 3);
            Quat spun = Quat.axisAngle(spinAxis, (float) (turns * 2 * Math.PI * eased)).times(spinFrom);
            if (t <= SETTLE_FROM) {
                return spun;
            }
            float settle = smoothstep((t - SETTLE_FROM) / (1f - SETTLE_FROM));
            return Quat.slerp(spun, target, settle);
        }

        return target;
    }

    /**
     * The tilt the pointer's movement puts into a held die.
     */
    private Quat lean() {
        float magnitude = (float) Math.sqrt(heldLeanX * heldLeanX + heldLeanY * heldLeanY);
        // Small pointer moves below 0.4 give no lean, which keeps a still hand from making the die
        // jitter.
        if (magnitude < 0.4f) {
            return Quat.IDENTITY;
        }
        Quat tip = Quat.axisAngle(new Vec3(heldLeanY, heldLeanX, 0f), magnitude * 0.0062f);
        Quat turn = Quat.axisAngle(new Vec3(0f, 0f, 1f), -heldLeanX * 0.0042f);
        return turn.times(tip);
    }

    /** Size multiplier: breathing while waiting, the pop once it has landed. */
    public float scale(long now) {
        float s;
        if (phase == Phase.WAITING) {
            float seconds = (now - createdAt) / 1000f;
            s = 0.94f + 0.03f * (float) Math.sin(seconds * 1.9f);
            if (DiceConfig.get().fidget) {
                /* swell on each hop, shrink a little while rattling */
                s *= 1f + 0.055f * hop(now) - 0.05f * rattle(now);
            }
            if (fadeInMs > 0) {
                float t = clamp01((now - createdAt) / (float) fadeInMs);
                // The fade-in scale grows from 0.7 to 1.05; the sine term adds a slight overshoot
                // partway through.
                s *= 0.7f + 0.35f * smoothstep(t) + 0.05f * (float) Math.sin(t * Math.PI);
            }
        } else if (phase == Phase.SPINNING) {
            /* lift off the table and come back down for the landing */
            float t = spinProgress(now);
            // Scale is 1 at the start and 1.1 at the end, so the die lands a little large; the
            // landing pop then shrinks it from 1.16 back to 1 within 260 ms.
            s = 1f - 0.18f * (float) Math.sin(t * Math.PI) + 0.1f * t * t;
        } else if (phase == Phase.LANDED || phase == Phase.FADING) {
            long since = Math.max(0, now - landedAt);
            if (since < 260) {
                float t = since / 260f;
                s = 1.16f - 0.16f * smoothstep(t) + 0.05f * (float) Math.sin(t * Math.PI * 2) * (1f - t);
            } else {
                s = 1f;
            }

            if (phase == Phase.FADING && fadeOutMs > 0) {
                float t = clamp01((now - fadeFrom) / (float) fadeOutMs);
                s *= 1f + 0.18f * t;
            }
        } else {
            s = 1f;
        }
        return s;
    }

    /**
     * Vertical offset of the die: the idle float while waiting, the held position, or its travel
     * once thrown.
     */
    public float bob(long now) {
        if (phase != Phase.WAITING) {
            return travelY(now);
        }
        if (held) {
            return heldY; /* free-floats under your hand, and drops where you let go */
        }
        float seconds = (now - createdAt) / 1000f;
        /* a lazy float, with the odd twitch through it */
        float drift = (float) Math.sin(seconds * 1.6f) * 2.4f;
        if (!DiceConfig.get().fidget) {
            return drift;
        }

        float urgency = urgency(now);
        float hop = -8.0f * (0.85f + 0.35f * urgency) * hop(now);
        float twitch = shiverY(seconds) * trembling(now);
        return drift + hop + twitch;
    }

    /** Horizontal companion to {@link #bob(long)}. */
    public float sway(long now) {
        if (phase != Phase.WAITING) {
            return travelX(now);
        }
        if (held) {
            return heldX;
        }
        if (!DiceConfig.get().fidget) {
            return 0f;
        }
        float seconds = (now - createdAt) / 1000f;
        return shiverX(seconds) * trembling(now);
    }

    /*
     * Where the die is during and after the throw: out to the rest point, then back home.
     */

    public float travelX(long now) {
        return travel(now, launchX, restX);
    }

    public float travelY(long now) {
        return travel(now, launchY, restY);
    }

    /** The shared body of {@link #travelX}/{@link #travelY}. */
    private float travel(long now, float launched, float rested) {
        /* no travel before the throw */
        if (phase == Phase.WAITING) {
            return 0f;
        }
        if (phase == Phase.SPINNING) {
            /* reach the rest point within the first SETTLE_TRAVEL of the spin */
            float t = Math.min(1f, spinProgress(now) / SETTLE_TRAVEL);
            // Ease-out toward the rest point; t reaches 1 at 70% of the spin, so the die is
            // already still when it lands.
            return launched + (rested - launched) * (1f - (float) Math.pow(1f - t, 3));
        }

        long since = Math.max(0, now - landedAt);
        if (since < STILL_MS) {
            return rested;
        }
        float t = clamp01((since - STILL_MS) / (float) returnMs());
        // Glides from the rest point back to 0, which is home. Its length is returnMs, the same
        // value used in settleDelay, so settledAt falls exactly when the die arrives.
        return rested * (1f - smoothstep(t));
    }

    /** How much the die may twitch right now, as one number both axes ride on. */
    private float trembling(long now) {
        /* stronger while rattling and as urgency grows */
        return (0.45f + 1.5f * rattle(now)) * (0.75f + 0.7f * urgency(now));
    }

    /** A quick periodic hop while waiting: 0 on the ground, 1 at the top. */
    private float hop(long now) {
        float since = fidgeting(now);
        if (since < 0f) {
            return 0f;
        }
        // Each fidget cycle is 1.75 s: a hop of 0.32 s, a rattle of 0.42 s after it, then rest.
        // Fidgeting begins 0.5 s after the die appears.
        float cycle = since % 1.75f;
        if (cycle >= 0.32f) {
            return 0f;
        }
        float t = cycle / 0.32f;
        // A parabola that is 0 at both ends and peaks at 1 halfway, when t = 0.5.
        return 4f * t * (1f - t);// a quick up-and-down
    }

    /** 1 just after a hop comes down, fading to 0 as the die goes still again. */
    private float rattle(long now) {
        float since = fidgeting(now);
        if (since < 0f) {
            return 0f;
        }

        float cycle = since % 1.75f;
        float landed = cycle - 0.32f;
        if (landed < 0f || landed > 0.42f) {
            return 0;
        }
        float left = 1f - landed / 0.42f;
        return left * left;
    }

    /** Seconds the die has been fidgeting, or negative before the first hop. */
    private float fidgeting(long now) {
        float seconds = (now - createdAt) / 1000f;
        return seconds - 0.5f;
    }

    /** 0 when the die appears, 1 after six seconds of being left alone. */
    private float urgency(long now) {
        return clamp01((now - createdAt) / 6000f);
    }

    private static float shiverX(float seconds) {
        // Sines at frequencies with no simple ratio, so the shiver never settles into a visible
        // repeat.
        return (float) (Math.sin(seconds * 23.7) * 0.62 + Math.sin(seconds * 15.1 + 2.1) * 0.38);
    }

    private static float shiverY(float seconds) {
        return (float) (Math.sin(seconds * 19.3 + 1.1) * 0.55 + Math.sin(seconds * 27.7) * 0.30);
    }

    private static float clamp01(float value) {
        return value < 0 ? 0 : Math.min(value, 1);
    }

    public static float smoothstep(float t) {
        float x = clamp01(t);
        return x * x * (3 - 2 * x);
    }
}
