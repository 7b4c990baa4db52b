package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.config.DiceConfig;

import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Dismisses the rolls on screen the moment the player loses health, when enabled in the config.
 */
public final class DamageWatch {
    /** Health on the previous tick, or NaN while there is no player. */
    private static float lastHealth = Float.NaN;

    private DamageWatch() {
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) {
            lastHealth = Float.NaN;
            return;
        }

        float health = player.method_6032();
        float previous = lastHealth;
        // This is stored before the config check, so turning the setting on compares against a
        // fresh reading.
        lastHealth = health;

        // Any loss of health since the last tick dismisses the roll.
        if (Float.isNaN(previous) || health >= previous) {
            return;
        }
        if (DiceConfig.get().dismissOnDamage) {
            RollDirector.dismiss();
        }
    }

    /** Forgets the last health seen, so the next reading is never taken as a hit. */
    public static void reset() {
        lastHealth = Float.NaN;
    }
}
