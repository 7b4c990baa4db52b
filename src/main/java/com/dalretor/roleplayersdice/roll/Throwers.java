package com.dalretor.roleplayersdice.roll;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;

/**
 * Working out WHO is rolling.
 */
final class Throwers {
    private Throwers() {
    }

    /** The player looking at the screen, or null before there is a world. */
    @Nullable
    static UUID self() {
        class_310 client = class_310.method_1551();
        return client.field_1724 == null ? null : client.field_1724.method_5667();
    }

    /** The roller: the id tagged on the message first, the name second. */
    @Nullable
    static UUID of(class_2561 line, String actor) {
        // An id tagged on the line is preferred over matching by name, because names can be
        // ambiguous or changed.
        UUID tagged = HoverNames.uuid(line);
        if (tagged != null) {
            return tagged;
        }
        return byName(actor);
    }

    /**
     * The one online player whose tab-list or account name matches, or null when none or several do.
     */
    @Nullable
    private static UUID byName(@Nullable String actor) {
        if (actor == null || actor.isBlank()) {
            return null;
        }
        class_634 connection = class_310.method_1551().method_1562();
        if (connection == null) {
            return null;
        }
        // Names are compared trimmed and lower-cased in Locale.ROOT on both sides, so case and
        // extra spaces do not matter and the result does not depend on the system language.
        String wanted = actor.trim().toLowerCase(Locale.ROOT);
        UUID found = null;
        for (class_640 entry : connection.method_2880()) {
            if (matches(entry, wanted)) {
                // A second match returns null at once, even if it is the same player found by both
                // tab-list name and account name in different entries.
                if (found != null) {
                    return null; /* ambiguous: better nobody than the wrong player */
                }
                found = entry.method_2966().getId();
            }
        }
        return found;
    }

    private static boolean matches(class_640 entry, String wanted) {
        class_2561 shown = entry.method_2971();
        // The tab-list display name is checked first and the account name second; either one
        // counts as a match.
        if (shown != null && shown.getString().trim().toLowerCase(Locale.ROOT).equals(wanted)) {
            return true;
        }
        String account = entry.method_2966().getName();
        return account != null && account.trim().toLowerCase(Locale.ROOT).equals(wanted);
    }
}
