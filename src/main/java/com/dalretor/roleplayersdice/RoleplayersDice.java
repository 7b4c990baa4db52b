/*
 * Holds constants shared across the mod: its identifier string and one logger, reachable
 * statically without an instance.
 */
package com.dalretor.roleplayersdice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared identifiers for the mod.
 */
public final class RoleplayersDice {
    public static final String MOD_ID = "roleplayersdice";

    public static final Logger LOGGER = LoggerFactory.getLogger("Roleplayer's Dice");

    private RoleplayersDice() {
    }
}
