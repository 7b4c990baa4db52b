package com.dalretor.roleplayersdice.roll;

import java.util.UUID;

import net.minecraft.class_3532;

/** Each player gets the same pastel color everywhere they appear. */
public final class PlayerColors {
	private static final float SATURATION = 0.45f, BRIGHTNESS = 1f;

	private PlayerColors() {}

	public static int of(UUID id) {
		long mix = id.getMostSignificantBits() ^ id.getLeastSignificantBits();
		// Folds the high bits down so every part of the id affects the hue.
		mix ^= mix >>> 32;
		mix ^= mix >>> 16;
		//fold the id down to a hue anywhere on the color wheel
		float hue = Math.floorMod(mix, 360L) / 360f;
		// Forces full opacity and keeps only the RGB bits of the converted color.
		return 0xFF000000 | class_3532.method_15369(hue, SATURATION, BRIGHTNESS) & 0x00FFFFFF;
	}
}
