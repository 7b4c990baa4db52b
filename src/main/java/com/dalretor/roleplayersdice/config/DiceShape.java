package com.dalretor.roleplayersdice.config;

import java.util.Locale;

/**
 * Shape of the die. "Auto" picks the shape from the maximum result.
 */
public enum DiceShape {
    /**
     * AUTO has 0 faces; use resolve before reading faces for rendering.
     */
    AUTO(0),
    D4(4),
    D6(6),
    D8(8),
    D12(12),
    D20(20);

    private final int faces;

    DiceShape(int faces) {
        this.faces = faces;
    }

    public int faces() {
        return faces;
    }

    public String translationKey() {
        return "roleplayersdice.value.shape." + name().toLowerCase(Locale.ROOT);
    }

    /** The shape used for rendering; "Auto" depends on the maximum, falling back to D20. */
    public DiceShape resolve(int max) {
        if (this != AUTO) {
            return this;
        }
        // Only exact maxima choose a shape, e.g. 10 or 100 draw as D20.
        return switch (max) {
            case 4 -> D4;
            case 6 -> D6;
            case 8 -> D8;
            case 12 -> D12;
            default -> D20;
        };
    }
}
