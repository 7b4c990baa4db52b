package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.config.DiceConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/** Remembers the rolls the player just typed, so the dice answer the right one. */
public final class PendingCommands {
	/**
	 * Accepts "d20", "2d6" and the same with two Cyrillic letters in place of "d"; a count of ""
	 * means one die.
	 */
	private static final Pattern DIE = Pattern.compile("^(\\d*)[d\u0434\u043a](\\d+)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

	/**
	 * Oldest first; every read and write holds this deque's lock.
	 */
	private static final Deque<Sent> SENT = new ArrayDeque<>();

	private PendingCommands() {}

	/** Notes a roll command the player has sent. */
	public static void note(String command) {
		DiceConfig config = DiceConfig.get();
		if (!config.enabled || !config.isRollCommand(command)) return;

		String rest = command.trim();
		int at = rest.indexOf(' ');
		// Drops the command word itself; a command with no arguments leaves nothing to read.
		rest = at < 0 ? "" : rest.substring(at + 1).trim();

		int max = -1;
		StringBuilder flavor = new StringBuilder();
		for (String part : rest.split("\\s+")) {
			if (part.isEmpty()) continue;
			// Only the first word that reads as a die sets the face count; every later word,
			// dice-like or not, goes into the flavor text.
			int dice = max < 0 ? readDie(part) : -1;
			if (dice > 0) max = dice;
			else {
				if (!flavor.isEmpty()) flavor.append(' ');
				flavor.append(part);
			}
		}

		synchronized (SENT) {
			forget(config);
			// Expired entries are dropped first, so the deque never grows past what the match
			// window holds.
			SENT.addLast(new Sent(max, flavor.toString(), System.currentTimeMillis()));
		}
	}

	/** Takes the oldest noted command that fits a roll with this many faces. */
	public static @Nullable Sent claim(int max) {
		DiceConfig config = DiceConfig.get();
		synchronized (SENT) {
			forget(config);
			for (Iterator<Sent> it = SENT.iterator(); it.hasNext(); ) {
				Sent sent = it.next();
				// Scans oldest first, so two pending commands are answered in the order they were
				// typed.
				if (matches(sent, max, config)) {
					it.remove();
					return sent;
				}
			}
			return null;
		}
	}

	private static boolean matches(Sent sent, int max, DiceConfig config) {
		//a command without a die fits any roll
		if (sent.max() < 0) return true;
		return !config.requireMaxMatch || sent.max() == max;
	}

	private static void forget(DiceConfig config) {
		// Entries older than the window are dropped from the front; this works only because
		// entries are appended in time order.
		long cutoff = System.currentTimeMillis() - config.matchWindowMs;
		while (!SENT.isEmpty() && SENT.peekFirst().at() < cutoff) SENT.removeFirst();
	}

	public static void clear() {
		synchronized (SENT) {
			SENT.clear();
		}
	}

	private static int readDie(String word) {
		String token = word.toLowerCase(Locale.ROOT);
		try {
			// A bare number counts as the total face count, e.g. "20" gives 20; zero or negative
			// gives -1.
			int plain = Integer.parseInt(token);
			return plain > 0 ? plain : -1;
		} catch (NumberFormatException notAPlainNumber) {
			//fall through to the dice notation below
		}
		Matcher matcher = DIE.matcher(token);
		if (!matcher.matches()) return -1;
		try {
			int count = matcher.group(1).isEmpty() ? 1 : Integer.parseInt(matcher.group(1));
			int faces = Integer.parseInt(matcher.group(2));
			// Two six-sided dice give 12, the highest total, not the face count of one die; this
			// product can overflow for huge inputs.
			return count > 0 && faces > 0 ? count * faces : -1;
		} catch (NumberFormatException overflow) {
			return -1;
		}
	}

	/**
	 * @param max -1 when the command named no die
	 * @param at  when it was typed, to expire stale entries
	 */
	public record Sent(int max, String flavor, long at) {}
}
