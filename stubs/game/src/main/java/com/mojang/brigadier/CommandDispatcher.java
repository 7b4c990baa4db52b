package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: literal trees, walked word by word; the deepest
 * node reached runs its command.
 */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A second tree with the same word replaces the first here; Brigadier merges their
        // children.
        roots.put(command.getLiteral(), command);
    }

    /** Runs the input; unknown or incomplete input is a syntax error at the word it stops on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> node = roots.get(words[0]);
        if (node == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", 0);
        }
        int cursor = words[0].length();
        for (int i = 1; i < words.length; i++) {
            node = node.getChild(words[i]);
            if (node == null) {
                throw new CommandSyntaxException("Incorrect argument for command at position " + cursor, cursor);
            }
            cursor += 1 + words[i].length();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", cursor);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
