package net.minecraft;

/**
 * Stand-in for Minecraft's GameOptions: the attack key, which the left mouse button presses.
 */
public class class_315 {
    public final class_304 field_1886 = class_304.register(
            new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay"));
}
