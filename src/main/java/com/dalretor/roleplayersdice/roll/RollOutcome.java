package com.dalretor.roleplayersdice.roll;

import com.dalretor.roleplayersdice.config.DiceConfig;

/** The verdict a roll delivers once it has come to rest. */
public enum RollOutcome {
	CRITICAL_FAILURE("critical_failure", 0xFFE0483C),
	FAILURE("failure", 0xFFC98A62),
	SUCCESS("success", 0xFF6FC66F),
	CRITICAL_SUCCESS("critical_success", 0xFFF2C13D);

	private final String key;
	private final int defaultColor;

	RollOutcome(String key, int defaultColor) {
		this.key = key;
		this.defaultColor = defaultColor;
	}

	/** Short name of this verdict, also used in the translation key. */
	public String key() {
		return key;
	}

	public String translationKey() {
		return "roleplayersdice.outcome." + key;
	}

	public int defaultColor() {
		return defaultColor;
	}

	/** The two critical verdicts, for good and ill. */
	public boolean isCritical() {
		return this == CRITICAL_FAILURE || this == CRITICAL_SUCCESS;
	}

	/** Weighs the rolled value against the face count. */
	public static RollOutcome of(int roll, int max, DiceConfig config) {
		//without a face count a value can still be told apart from a blank
		if (max <= 0) return roll > 0 ? SUCCESS : FAILURE;
		// Critical success is checked before critical failure, so on a die where both ranges
		// overlap the success wins.
		if (roll >= criticalSuccessFrom(max, config)) return CRITICAL_SUCCESS;
		if (config.criticalFailureUpTo > 0 && roll <= config.criticalFailureUpTo) return CRITICAL_FAILURE;
		// Done in long, so values near the int limit don't overflow; with max 20 and 50 percent,
		// 10 or more succeeds.
		return (long) roll * 100 >= (long) max * config.successFromPercent ? SUCCESS : FAILURE;
	}

	/** The lowest roll that counts as a critical success, kept within the die's range. */
	private static int criticalSuccessFrom(int max, DiceConfig config) {
		// Rounds up, e.g. 95 percent of a d20 gives 19; the result is clamped so there is always a
		// critical success face.
		int threshold = (int) Math.ceil(max * config.criticalSuccessFromPercent / 100.0);
		return Math.max(1, Math.min(max, threshold));
	}
}
