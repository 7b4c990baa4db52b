package com.dalretor.roleplayersdice.gui;

import com.dalretor.roleplayersdice.config.DiceConfig;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Lets the preview dice follow the edits on the Cloth Config screen before they are saved, and
 * puts the settings back as they were when that screen is left without saving.
 */
public final class LivePreview {
    /** The screen being previewed; null while none is. */
    @Nullable private static class_437 screen;
    /**
     * This stays empty until start, so it never holds null.
     */
    private static List<Runnable> live = List.of();
    /** The settings as they were when the screen opened. */
    private static DiceConfig before;
    private static boolean saved;

    private LivePreview() {
    }

    /** Starts previewing: the live runnables copy the screen's values into the settings. */
    public static void start(class_437 previewed, List<Runnable> runnables) {
        screen = previewed;
        live = runnables;
        // This is a copy, because the live runnables keep writing into the shared settings while
        // the screen is open.
        before = DiceConfig.get().copy();
        saved = false;
    }

    /** Called once per client tick. */
    public static void tick(class_310 client) {
        if (screen == null) {
            return;
        }
        // The screens are compared by identity, so any other screen replacing it, even one opened
        // from it, counts as leaving.
        if (client.field_1755 == screen) {
            live.forEach(Runnable::run);
            return;
        }
        // The screen was left: unsaved edits are undone, saved ones stay.
        if (!saved) {
            DiceConfig.copyInto(before, DiceConfig.get());
        }
        // Cleared either way, so the ticks that follow do nothing until the next start.
        screen = null;
    }

    /** The screen's values were saved. */
    public static void markSaved() {
        saved = true;
    }
}
