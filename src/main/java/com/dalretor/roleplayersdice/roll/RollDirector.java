package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.RoleplayersDice;
import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.render.DiceOverlay;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/** Decides which roll is on screen, and runs the clicks aimed at it. */
public final class RollDirector {
	private static final long GAP_MS = 220;

	private static final Deque<DiceRoll> QUEUE = new ArrayDeque<>();
	private static final Random DEMO = new Random();

	private static @Nullable RollShow current;
	/**
	 * Both in milliseconds from now(), which follows the monotonic nanosecond clock rather than
	 * wall time.
	 */
	private static long nextAllowedAt, lastClickAt;

	/** Set once a mouse event has come through the mouse path. */
	private static boolean mouseHooked;

	private RollDirector() {}

	public static long now() {
		return System.nanoTime() / 1_000_000L;
	}

	public static @Nullable RollShow current() {
		return current;
	}

	public static boolean isShowing() {
		return current != null && !current.isDone();
	}

	public static boolean isFull() {
		return QUEUE.size() >= DiceConfig.get().maxQueued;
	}

	public static void enqueue(DiceRoll roll) {
		QUEUE.addLast(roll);
		// Starts the roll at once when nothing is on screen and the gap has passed.
		advance(now());
	}

	/** The held chat line goes back only once the stage has fully closed over its roll. */
	public static void advance(long now) {
		if (current != null) {
			current.update(now);
			if (current.isDone()) {
				release(current.roll());
				current = null;
				// Leaves a 220 ms pause before the next queued roll appears.
				nextAllowedAt = now + GAP_MS;
			}
		}
		if (current == null && !QUEUE.isEmpty() && now >= nextAllowedAt) {
			//nothing to draw on: hand all held lines back
			if (!canShow()) {
				flush();
				return;
			}
			// Pulls only one roll per call; the rest wait for later calls to advance.
			current = new RollShow(QUEUE.pollFirst(), DiceConfig.get(), now);
			Sounds.appear();
		}
	}

	/** @return whether the click was consumed */
	public static boolean click() {
		if (current == null || current.isDone()) return false;
		long now = now();
		lastClickAt = now;
		boolean skipped = current.click(now);
		advance(now);
		// A click is swallowed when it skipped the animation, or always while blockClicks is on.
		return skipped || DiceConfig.get().blockClicks;
	}

	/**
	 * A button going down or coming back up. The release always passes through.
	 *
	 * @return whether the press was consumed
	 */
	public static boolean pointer(boolean down) {
		long now = now();
		if (!down) {
			//a grab is resolved, never swallowed
			if (DiceGrab.active() && current != null) {
				DiceGrab.end(now, current);
				advance(now);
			} else DiceGrab.cancel();
			// A release never reports consumed, so the game still sees the button go up.
			return false;
		}
		if (current == null || current.isDone()) return false;

		lastClickAt = now;
		//while the dice wait, they can be grabbed and thrown
		if (current.isWaiting() && DiceConfig.get().dragToThrow) {
			if (!DiceGrab.active()) DiceGrab.begin(now);
			// Swallows the press that starts a grab, and repeated presses during one.
			return true;
		}
		boolean skipped = current.click(now);
		advance(now);
		return skipped || DiceConfig.get().blockClicks;
	}

	/** The pointer has moved while a button is down. */
	public static void dragged(long now) {
		if (DiceGrab.active() && current != null && current.isWaiting()) DiceGrab.follow(now, current);
		else if (DiceGrab.active()) DiceGrab.cancel();
	}

	public static boolean mouseHooked() {
		return mouseHooked;
	}

	/** A mouse event has reached the mouse path for real. */
	public static void noticeMouse() {
		mouseHooked = true;
	}

	public static boolean wantsClicks() {
		return isShowing() && DiceConfig.get().blockClicks;
	}

	/** Fallback for the key binding: ignored when a click already came through in the last 80 ms. */
	public static void clickFromKeyBinding() {
		long now = now();
		// Stops one physical click from acting twice when both the mouse path and the key binding
		// report it.
		if (now - lastClickAt < 80) return;
		pointer(true);
	}

	/** A roll is shown only with a world, a player and an overlay that has drawn. */
	private static boolean canShow() {
		class_310 client = class_310.method_1551();
		return client.field_1687 != null
				&& client.field_1724 != null
				&& DiceOverlay.hasDrawn();
	}

	public static boolean dismiss() {
		if (!isShowing() && QUEUE.isEmpty()) return false;
		flush();
		// Keeps the next roll from popping up the moment the current one is dismissed.
		nextAllowedAt = now() + GAP_MS;
		return true;
	}

	public static void flush() {
		if (current != null) {
			release(current.roll());
			current = null;
		}
		while (!QUEUE.isEmpty()) release(QUEUE.pollFirst());
	}

	public static String playerName() {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) return "";
		return client.field_1724.method_5476() != null
				? client.field_1724.method_5476().getString()
				: client.field_1724.method_5477().getString();
	}

	private static void release(DiceRoll roll) {
		class_2561 message = roll.message();
		// Rolls without a held line have nothing to print.
		if (message == null) return;
		try {
			class_310 client = class_310.method_1551();
			client.field_1705.method_1743().method_1812(message);
		} catch (Throwable trouble) {
			// A failing print is logged so it cannot break the loop that releases the other held
			// lines.
			RoleplayersDice.LOGGER.error("could not print a held chat line", trouble);
		}
	}

	//local roll to preview the dice
	public static void demo() {
		DiceConfig config = DiceConfig.get();
		int max = switch (config.shape) {
			case D4 -> 4;
			case D6 -> 6;
			case D8 -> 8;
			case D12 -> 12;
			case D20, AUTO -> 20;
		};
		int roll = 1 + DEMO.nextInt(max);
		// One time in three, forces a 1 or a maximum so the previews show the critical verdicts.
		if (DEMO.nextInt(3) == 0) roll = DEMO.nextBoolean() ? max : 1;

		// Hands the held lines of the shown roll and the queue back to chat, then lifts the gap so
		// the preview starts at once.
		flush();
		nextAllowedAt = 0;
		enqueue(DiceRoll.preview(
				roll,
				max,
				playerName(),
				class_2561.method_43471("roleplayersdice.demo.flavor").getString(),
				Throwers.self()));
	}
}
