package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.config.DiceConfig;

/**
 * The grip that lets a die be taken, dragged with the mouse and thrown again, or clicked.
 */
public final class DiceGrab {
    /** Scale from raw mouse motion to on-screen offset, before the sensitivity setting. */
    private static final float REACH = 0.35f;
    /** Time constant, in milliseconds, of the catching of the pointer's position each frame. */
    private static final float FOLLOW_MS = 55f;
    /** Travel, in pixels, under which a release is read as a click rather than a throw. */
    private static final float TAP_TRAVEL = 7f;
    /** How long after the grab began a small movement may still be read as a click. */
    private static final long TAP_TIME = 240L;

    /** Fraction of the available half-width and half-height the die is sent per unit of throw strength. */
    private static final float HEAVE = 0.34f;

    /** Longest lean offset, in pixels. */
    private static final float LEAN_LIMIT = 46f;
    /** Stiffness with which the lean catches a change of aim, per second. */
    private static final float LEAN_STIFFNESS = 340f;
    /** Damping of that catching, per second. */
    private static final float LEAN_DAMPING = 26f;
    /** Longest slice, in seconds, over which that catching is integrated. */
    private static final float LEAN_STEP = 0.008f;

    private static boolean holding;
    private static long startedAt;
    private static long movedAt;
    private static long framedAt;

    /** Accumulated pointer displacement from the position the die had when it was grabbed. */
    private static float rawX;
    private static float rawY;
    /** Where the held die actually is: chases {@code raw} along the screen-relative clamp. */
    private static float dieX;
    private static float dieY;
    /** Pointer speed from the last moving events, used for the throw on release. */
    private static float speedX;
    private static float speedY;
    /** Total travel since the grab: tells a click apart from a throw. */
    private static float travelled;

    /** How far the die leans, following the part of the pointer's motion it has not caught up with. */
    private static float leanX;
    private static float leanY;
    /** The speed those offsets chase their target at. */
    private static float leanSpeedX;
    private static float leanSpeedY;

    private static float anchorX = 200f;
    private static float anchorY = 120f;
    private static float radius = 62f;
    private static float screenWidth = 400f;
    private static float screenHeight = 240f;

    private DiceGrab() {
    }

    /** Whether pointer motion is currently taken over by a grabbed die. */
    public static boolean active() {
        return holding;
    }

    /** Updates the die's resting position, its radius and the screen size for this frame. */
    public static void frame(float anchorX, float anchorY, float radius, int screenWidth, int screenHeight) {
        DiceGrab.anchorX = anchorX;
        DiceGrab.anchorY = anchorY;
        // The floors keep the die at least 8 pixels round and the screen at least one pixel in
        // each direction.
        DiceGrab.radius = Math.max(8f, radius);
        DiceGrab.screenWidth = Math.max(1, screenWidth);
        DiceGrab.screenHeight = Math.max(1, screenHeight);
    }

    /** The pointer's offset from the die's resting position. */
    public static float pointerX() {
        return rawX;
    }

    public static float pointerY() {
        return rawY;
    }

    // ----------------------------------------------------------------------------------- hooks

    /** Takes the die in hand, resetting the drag state. */
    static void begin(long now) {
        holding = true;
        startedAt = now;
        movedAt = now;
        framedAt = now;
        rawX = 0f;
        rawY = 0f;
        dieX = 0f;
        dieY = 0f;
        speedX = 0f;
        speedY = 0f;
        travelled = 0f;
        leanX = 0f;
        leanY = 0f;
        leanSpeedX = 0f;
        leanSpeedY = 0f;
    }

    /**
     * Drags the die along the movement of the pointer.
     *
     * @param lookX raw horizontal motion of the mouse
     * @return {@code true} if the motion was taken for the die, {@code false} if it was not held
     */
    public static boolean steer(double lookX, double lookY) {
        if (!holding) {
            return false;
        }

        // At 100 percent each raw unit moves 0.35 pixels, so 20 units of motion reach the 7 pixel
        // tap limit.
        float gain = REACH * (DiceConfig.get().dragSensitivityPercent / 100f);
        float motionX = (float) lookX * gain;
        float motionY = (float) lookY * gain;
        rawX += motionX;
        rawY += motionY;
        // Travel is counted before the clamp, so pushing against the screen edge still counts.
        travelled += Math.abs(motionX) + Math.abs(motionY);
        // Keep the pointer offset within the screen.
        rawX = Math.max(-anchorX, Math.min(screenWidth - anchorX, rawX));
        rawY = Math.max(-anchorY, Math.min(screenHeight - anchorY, rawY));

        long now = RollDirector.now();
        // The floor of 1 ms keeps the division below from dividing by zero. Speed is in pixels per
        // millisecond.
        long dt = Math.max(1L, now - movedAt);
        movedAt = now;
        // The longer the gap since the last event, the more the new speed replaces the old one.
        float blend = Math.min(1f, dt / 90f);
        speedX += (motionX / dt - speedX) * blend;
        speedY += (motionY / dt - speedY) * blend;
        return true;
    }

    /** Moves the held die toward where the pointer points and updates its lean. */
    static void follow(long now, RollShow show) {
        if (!holding) {
            return;
        }

        // movedAt is reset here, so each further 120 ms without motion multiplies the speed by 0.7
        // again.
        if (now - movedAt > 120L) {
            // The pointer has been still: let the throw speed fade.
            speedX *= 0.7f;
            speedY *= 0.7f;
            movedAt = now;
        }

        // Capped at 0.1 s, so a stalled frame does not snap the die across the screen.
        float dt = Math.min(0.1f, Math.max(0f, (now - framedAt) / 1000f));
        framedAt = now;
        // The easing does not depend on frame rate: a 16 ms frame closes about 25% of the gap.
        float ease = 1f - (float) Math.exp(-dt * 1000f / FOLLOW_MS);
        dieX += (restX(rawX) - dieX) * ease;
        dieY += (restY(rawY) - dieY) * ease;

        tilt(dt);
        show.hold(dieX, dieY, leanX, leanY);
    }

    /** Leans the die toward where the pointer is pulling it, on a damped spring. */
    private static void tilt(float seconds) {
        // What the hand has asked for that the die has not yet followed.
        float wantX = restX(rawX) - dieX;
        float wantY = restY(rawY) - dieY;
        float length = (float) Math.sqrt(wantX * wantX + wantY * wantY);
        if (length > LEAN_LIMIT) {
            wantX *= LEAN_LIMIT / length;
            wantY *= LEAN_LIMIT / length;
        }

        // Stiffness 340 and damping 26 give about 18.4 rad/s with a damping ratio near 0.7.
        // Explicit steps stay stable only while short, so a 0.1 s frame runs 13 of them.
        float left = seconds;
        while (left > 0f) {
            float step = Math.min(LEAN_STEP, left);
            leanSpeedX += ((wantX - leanX) * LEAN_STIFFNESS - leanSpeedX * LEAN_DAMPING) * step;
            leanSpeedY += ((wantY - leanY) * LEAN_STIFFNESS - leanSpeedY * LEAN_DAMPING) * step;
            leanX += leanSpeedX * step;
            leanY += leanSpeedY * step;
            left -= step;
        }
    }

    /** Lets the die go: a tap counts as a click, otherwise the die is set down or thrown. */
    static void end(long now, RollShow show) {
        if (!holding) {
            return;
        }
        holding = false;

        float flung = (float) Math.sqrt(speedX * speedX + speedY * speedY);
        // The tap test comes before the speed test, so a short, quick flick counts as a click even
        // at high speed.
        if (travelled < TAP_TRAVEL && now - startedAt < TAP_TIME) {
            show.click(now);
            return;
        }

        if (flung < 0.05f) {
            // Released without a throw: set the die down where it is.
            show.heave(now, 0f, 0f, 0.45f, restX(rawX), restY(rawY));
            return;
        }

        // Clamp the throw strength, then send the die along the throw's direction.
        float power = Math.max(0.4f, Math.min(2.6f, flung / 1.1f));
        // flung is at least 0.05 here, so the direction is a unit vector.
        float directionX = speedX / flung;
        float directionY = speedY / flung;
        float reach = HEAVE * power;
        show.heave(now, directionX, directionY, power,
                restX(rawX + directionX * spanX() * reach),
                restY(rawY + directionY * spanY() * reach));
    }

    /** Drops the grip without a throw. */
    static void cancel() {
        holding = false;
    }

    // ------------------------------------------------------------------------------- geometry

    /** Clamps an offset so that the die stays on screen. */
    static float restX(float offset) {
        // Keeps anchor plus offset between radius and screenWidth minus radius. On a screen
        // narrower than the die, the lower bound wins.
        return Math.max(radius - anchorX, Math.min(screenWidth - radius - anchorX, offset));
    }

    static float restY(float offset) {
        return Math.max(radius - anchorY, Math.min(screenHeight - radius - anchorY, offset));
    }

    /** Distance from the screen's middle to where the die touches the edge, with a floor on each axis. */
    static float spanX() {
        // Floors of 30 and 20 pixels keep a throw moving on very small screens.
        return Math.max(30f, screenWidth * 0.5f - radius);
    }

    static float spanY() {
        return Math.max(20f, screenHeight * 0.5f - radius);
    }
}
