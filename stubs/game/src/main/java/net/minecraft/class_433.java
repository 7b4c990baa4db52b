package net.minecraft;

/**
 * Stand-in for Minecraft's GameMenuScreen: the plain game menu that Escape opens.
 */
public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43471("menu.game"));
    }
}
