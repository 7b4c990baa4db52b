package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/**
 * Stand-in for Fabric API's key binding helper: adds a binding to the game's.
 */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        return class_304.register(binding);
    }
}
