package com.dalretor.roleplayersdice.gui;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Makes the settings screen: Cloth Config's when it is installed, otherwise the mod's own.
 */
public final class ConfigScreenFactory {
    private ConfigScreenFactory() {
    }

    /** Closing the screen returns to the parent; null returns to no screen. */
    public static class_437 create(@Nullable class_437 parent) {
        // Cloth Config's classes are used only when that mod is loaded; any other case gets the
        // fallback screen.
        return isClothPresent() ? ClothConfigScreens.build(parent) : new FallbackConfigScreen(parent);
    }

    public static boolean isClothPresent() {
        // The check is by mod id and runs again on every call.
        return FabricLoader.getInstance().isModLoaded("cloth-config");
    }
}
