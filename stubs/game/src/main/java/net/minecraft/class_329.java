package net.minecraft;

/**
 * Stand-in for Minecraft's InGameHud: holds the chat.
 */
public class class_329 {
    private final class_338 chat = new class_338();

    public class_338 method_1743() {
        return chat;
    }
}
