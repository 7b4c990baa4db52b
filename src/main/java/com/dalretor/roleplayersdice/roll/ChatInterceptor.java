package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.RoleplayersDice;
import com.dalretor.roleplayersdice.config.DiceConfig;

import java.util.Locale;
import java.util.regex.Matcher;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Watches the chat lines you receive for a roll matching the configured pattern, parses out who
 * rolled, the result, the die's maximum and the flavor, and queues the 3D dice.
 *
 * <p>When configured to, the original chat line is held back instead of being delivered.
 */
public final class ChatInterceptor {

    /** Longest name or flavor kept. */
    private static final int FLAVOR_LIMIT = 48;

    /** Trailing characters stripped from a name, one at a time. */
    private static final String TRIMMABLE = ":-\u2013>,";

    private ChatInterceptor() {
    }

    public static void register() {
        // Overlay lines are delivered without being read, because the short circuit skips allow.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> overlay || allow(message));
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) ->
                allow(message));
    }

    /** Guarded against any throw: a single bad line must never knock out every other chat message. */
    private static boolean allow(class_2561 message) {
        try {
            return consider(message);
        } catch (Throwable throwable) {
            RoleplayersDice.LOGGER.warn("could not read an incoming message", throwable);
            return true;
        }
    }

    /** @return {@code true} to deliver the chat line, {@code false} to hold it back */
    private static boolean consider(class_2561 message) {
        DiceConfig config = DiceConfig.get();
        if (!config.enabled) {
            return true;
        }

        String text = message.getString();
        Matcher matcher = config.pattern().matcher(text);
        // find matches anywhere in the line. Group 1 is read as the result and group 2 as the
        // maximum, so a pattern with fewer groups never rolls.
        if (!matcher.find() || matcher.groupCount() < 2) {
            return true;
        }

        int roll = number(matcher.group(1));
        // A group that took no part gives null. trim then throws, and allow delivers the line.
        int max = number(matcher.group(2));
        // MIN_VALUE is the mark number leaves for text that is not an integer.
        if (max == Integer.MIN_VALUE || roll == Integer.MIN_VALUE) {
            return true;
        }

        // A pending command of ours with this maximum marks the roll as our own.
        PendingCommands.Sent pending = PendingCommands.claim(max);
        boolean own = pending != null;
        if (!own && !config.animateOthers) {
            return true;
        }
        // No room for another roll: deliver the line as it is.
        if (RollDirector.isFull()) {
            return true;
        }

        String[] reading = split(message, text, matcher, own ? pending.flavor() : null);
        boolean hide = config.hideOriginalMessage;
        RollDirector.enqueue(DiceRoll.of(roll, max,
                reading[0], reading[1],
                hide ? message : null, own,
                own ? Throwers.self() : Throwers.of(message, reading[0])));
        // The line is held back only when it was handed to the roll.
        return !hide;
    }

    /**
     * Reads the roller and the flavor out of the text in front of the match.
     *
     * <p>For our own roll the flavor is known from the command we sent. Otherwise a player named by a
     * hover on the line is taken as the roller and the rest of the text as the flavor.
     */
    private static String[] split(class_2561 message, String text, Matcher matcher, @Nullable String expectedFlavor) {
        String roller = text.substring(0, matcher.start()).trim();
        // Strip separators left between the text and the roll, from the end only.
        while (!roller.isEmpty() && ":-\u2013>".indexOf(roller.charAt(roller.length() - 1)) >= 0) {
            roller = roller.substring(0, roller.length() - 1).trim();
        }

        // When this is our own echo, the flavor is already known from the command we sent. Match it
        // instead of guessing.
        if (expectedFlavor != null && !expectedFlavor.isBlank()) {
            String flavor = expectedFlavor.trim();
            // A flavor longer than the text gives a negative offset, so regionMatches is false and
            // the whole text becomes the name.
            if (roller.regionMatches(true, roller.length() - flavor.length(), flavor, 0, flavor.length())) {
                return new String[]{trimName(roller.substring(0, roller.length() - flavor.length())), flavor};
            }
            return new String[]{trimName(roller), flavor};
        }

        String name = HoverNames.find(message);
        if (name == null || name.isBlank()) {
            return new String[]{trimName(roller), ""};
        }
        name = name.trim();

        // The search ignores case and takes only the first occurrence.
        int at = roller.toLowerCase(Locale.ROOT).indexOf(name.toLowerCase(Locale.ROOT));
        if (at >= 0) {
            // Remove the name from the text; what is left is the flavor.
            String rest = (roller.substring(0, at) + " " + roller.substring(at + name.length())).trim();
            return new String[]{name, clip(rest)};
        }

        // The name does not appear in the text: keep the whole text as the flavor.
        return new String[]{name, clip(roller)};
    }

    /** Strips trailing separators from a name and clips it to {@link #FLAVOR_LIMIT}. */
    private static String trimName(String raw) {
        String name = raw.trim();
        while (!name.isEmpty() && TRIMMABLE.indexOf(name.charAt(name.length() - 1)) >= 0) {
            name = name.substring(0, name.length() - 1).trim();
        }
        return clip(name);
    }

    private static String clip(String flavor) {
        // The text is trimmed after cutting, so a clipped result may be shorter than 48
        // characters.
        return flavor.length() > FLAVOR_LIMIT ? flavor.substring(0, FLAVOR_LIMIT).trim() : flavor;
    }

    private static int number(String text) {
        try {
            // Failures come back as MIN_VALUE, so a literal -2147483648 is also treated as
            // unreadable.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }
}
