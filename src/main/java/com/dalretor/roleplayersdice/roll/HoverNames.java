package com.dalretor.roleplayersdice.roll;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the player behind a chat line from the show-entity hover events on it, rather than from the
 * visible text, resolving the uuid to the name shown in the player list.
 */
final class HoverNames {
    /** Cleared after the first failure, so a broken lookup is not tried again. */
    private static boolean available = true;

    private HoverNames() {
    }

    /** @return the player name from a hover, or {@code null} if there is none to be found */
    @Nullable
    static String find(class_2561 message) {
        // The flag is shared with uuid, so a failure in either lookup turns both off. No lock
        // guards it.
        if (!available) {
            return null;
        }
        // Any failure quietly turns the lookup off.
        try {
            return search(message);
        } catch (Throwable throwable) {
            available = false;
            return null;
        }
    }

    /** The uuid of the entity in the first show-entity hover on the line, or {@code null}. */
    @Nullable
    static UUID uuid(class_2561 message) {
        if (!available) {
            return null;
        }
        try {
            return searchUuid(message);
        } catch (Throwable throwable) {
            available = false;
            return null;
        }
    }

    @Nullable
    private static UUID searchUuid(class_2561 node) {
        if (node.method_10866().method_10969() instanceof class_2568.class_10611 shown) {
            // The first show-entity hover found wins, whether or not that player is listed.
            return shown.comp_3508().field_24352;
        }
        // The search is depth first: a part's own hover is checked before the parts appended to
        // it, in order.
        for (class_2561 sibling : node.method_10855()) {
            UUID found = searchUuid(sibling);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Nullable
    private static String search(class_2561 node) {
        if (node.method_10866().method_10969() instanceof class_2568.class_10611 shown) {
            String name = nameOf(shown.comp_3508().field_24352);
            // An unlisted uuid does not end the search, so later hovers are still tried.
            if (name != null) {
                return name;
            }
        }
        for (class_2561 sibling : node.method_10855()) {
            String found = search(sibling);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** @return the player's display name in the player list, or their profile name; {@code null} if not listed */
    @Nullable
    private static String nameOf(UUID uuid) {
        class_310 client = class_310.method_1551();
        class_634 connection = client.method_1562();
        // Without a connection there is no player list to look in.
        if (connection == null) {
            return null;
        }
        class_640 info = connection.method_2871(uuid);
        if (info == null) {
            return null;
        }
        class_2561 showName = info.method_2971();
        // The display name from the list comes first, then the profile name.
        return showName != null ? showName.getString() : info.method_2966().getName();
    }
}
