package net.minecraft;

/**
 * Stand-in for Minecraft's ChatHud: a line added to chat is printed as {@code [chat] <text>}.
 */
public class class_338 {
    public void method_1812(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }
}
