package com.mojang.brigadier.exceptions;

/**
 * Stand-in for Brigadier's CommandSyntaxException: what went wrong, and where in the input.
 */
public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message);
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }
}
