package com.dalretor.roleplayersdice.roll;

import java.util.UUID;

import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * One die waiting to be rolled.
 *
 * @param roll     what came up
 * @param max      the biggest value on the die (e.g. 20 for a d20) and so which die to draw
 * @param roller   who rolled it; may be blank
 * @param flavor   a short flavor line; blank if unknown
 * @param message  the original chat line when it is held back; {@code null} otherwise
 * @param own      {@code true} for a roll you started yourself
 * @param demo     {@code true} for a preview roll
 * @param player   who rolled it, as far as it could be read; {@code null} when unknown
 */
public record DiceRoll(int roll, int max, String roller, String flavor,
                       @Nullable class_2561 message, boolean own, boolean demo,
                       @Nullable UUID player) {

    /** A roll read from chat. */
    public static DiceRoll of(int roll, int max, String roller, String flavor,
                              @Nullable class_2561 message, boolean own, @Nullable UUID player) {
        // of never marks a demo. preview is both own and demo, and rehearsal is neither.
        return new DiceRoll(roll, max, roller, flavor, message, own, false, player);
    }

    /** A demo roll, counted as your own, without a chat line. */
    public static DiceRoll preview(int roll, int max, String roller, String flavor, @Nullable UUID player) {
        return new DiceRoll(roll, max, roller, flavor, null, true, true, player);
    }

    /** A roll that is neither your own nor a demo, without a chat line. */
    public static DiceRoll rehearsal(int roll, int max, String roller, String flavor, @Nullable UUID player) {
        return new DiceRoll(roll, max, roller, flavor, null, false, false, player);
    }

    public boolean hasFlavor() {
        // The null check is needed because the record accepts null strings.
        return flavor != null && !flavor.isBlank();
    }

    public boolean hasRoller() {
        return roller != null && !roller.isBlank();
    }
}
