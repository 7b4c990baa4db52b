package com.dalretor.roleplayersdice.gui;

import com.dalretor.roleplayersdice.config.ConfigScreenMarker;
import com.dalretor.roleplayersdice.roll.RollDirector;

import net.minecraft.class_310;

/**
 * Keeps demo dice rolling behind the config screen, repeated on a loop for as long as the screen is
 * open, so the settings can be judged against a live preview.
 */
public final class PreviewLoop {

    /** Pause between one preview ending and the next starting. */
    private static final long GAP_MILLIS = 1100L;

    /**
     * On by default.
     */
    private static boolean running = true;

    /** Wall-clock stamp for the next throw; 0 while none is due. */
    private static long nextAt;

    private PreviewLoop() {
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean value) {
        running = value;
        // Cancels any pending throw, so turning the loop back on starts with a fresh gap.
        nextAt = 0;
    }

    /** Throws a preview at once, resetting the cycle. */
    public static void throwNow() {
        // Clears the pending stamp. A throw that was already counting down does not follow right
        // after this one.
        nextAt = 0;
        RollDirector.demo();
    }

    /** Called once per client tick; starts a new preview a short gap after the previous one ends. */
    public static void tick(class_310 client) {
        // The loop runs only while our config screen is the current one. Leaving it clears the
        // pending stamp.
        if (!running || !ConfigScreenMarker.isOurs(client.field_1755)) {
            nextAt = 0;
            return;
        }
        // A throw needs both a world and a player. The stamp is kept while either is missing.
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        if (RollDirector.isShowing()) {
            // The gap is measured from the end, not from the throw.
            nextAt = 0;
            return;
        }
        long now = System.currentTimeMillis();
        // Two-phase: the first idle tick sets the deadline, and a later tick throws once it has
        // passed. Example: a roll ending at time t throws at t + 1100 ms or later.
        if (nextAt == 0) {
            nextAt = now + GAP_MILLIS;
        } else if (now >= nextAt) {
            nextAt = 0;
            RollDirector.demo();
        }
    }
}
