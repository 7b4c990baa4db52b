/*
 * Plays the dice sound effects through the local player: RollShow calls thrown, tumble, impact and
 * landed as a roll moves through its phases. Every public method routes through play, which checks
 * the sound settings, scales volume by the config and logs any failure instead of throwing.
 */
package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.RoleplayersDice;
import com.dalretor.roleplayersdice.config.DiceConfig;

import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * The dice's sounds, such as those of a bouncing across a table.
 */
public final class Sounds {
    private Sounds() {
    }

    /** A notice slides into place. */
    public static void appear() {
        play(class_3417.field_15015.comp_349(), 0.6f, 1.4f);
    }

    public static void thrown() {
        play(class_3417.field_21874, 0.9f, 1.5f);
    }
    /**
     * True plays the first sound, false the second; RollShow passes true for clacks, about three
     * calls in four.
     */
    public static void tumble(boolean bony, float volume, float pitch) {
        play(bony ? class_3417.field_21874 : class_3417.field_14658, volume, pitch);
    }

    public static void impact() {
        play(class_3417.field_21874, 0.75f, 0.95f);
        play(class_3417.field_14658, 0.35f, 0.85f);
    }

    public static void landed(RollOutcome outcome) {
        // Critical outcomes layer two sounds; outcomes not listed play nothing.
        switch (outcome) {
            case CRITICAL_SUCCESS -> {
                play(class_3417.field_26980, 1.0f, 1.2f);
                play(class_3417.field_14709, 0.5f, 1.6f);
            }
            case SUCCESS -> play(class_3417.field_26980, 0.8f, 1.0f);
            case FAILURE -> play(class_3417.field_14658, 1.0f, 0.8f);
            case CRITICAL_FAILURE -> {
                play(class_3417.field_14833, 0.5f, 0.6f);
                play(class_3417.field_14658, 1.0f, 0.6f);
            }
            default -> {
            }
        }
    }

    private static void play(class_3414 sound, float volume, float pitch) {
        DiceConfig config = DiceConfig.get();
        // Returns before touching the client when sounds are off or the volume percent is zero or
        // below.
        if (!config.sounds || config.soundVolumePercent <= 0) {
            return;
        }
        // Any Throwable is logged as a warning, so a sound failure never breaks the roll.
        try {
            class_310 client = class_310.method_1551();
            // With no player yet, the sound is skipped.
            if (client.field_1724 != null) {
                client.field_1724.method_5783(sound, volume * config.volume(), pitch);
            }
        } catch (Throwable e) {
            RoleplayersDice.LOGGER.warn("could not play a dice sound", e);
        }
    }
}
