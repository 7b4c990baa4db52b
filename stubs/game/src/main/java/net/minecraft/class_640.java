package net.minecraft;

import com.mojang.authlib.GameProfile;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's PlayerListEntry: a listed player's profile and tab-list name.
 */
public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    /** The tab-list display name; null when the server sets none, as here. */
    @Nullable
    public class_2561 method_2971() {
        return null;
    }
}
