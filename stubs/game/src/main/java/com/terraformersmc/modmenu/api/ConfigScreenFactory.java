package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

/**
 * Stand-in for Mod Menu's screen factory: makes a mod's settings screen over Mod Menu's own.
 */
@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
