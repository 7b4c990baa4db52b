package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Brigadier's literal node builder: a word, the command it runs, and the words that
 * may follow it. The dispatcher walks the built tree directly.
 */
public class LiteralArgumentBuilder<S> {
    private final String literal;
    @Nullable private Command<S> command;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A child with the same word replaces the earlier one; Brigadier merges the two.
        children.put(child.literal, child);
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    @Nullable
    public Command<S> getCommand() {
        return command;
    }

    @Nullable
    public LiteralArgumentBuilder<S> getChild(String word) {
        return children.get(word);
    }
}
