// Stand-in for Mojang's Brigadier ParseResults (not served by any registry), written from the mod's callers.
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/**
 * A parsed command line: the node it ended at and the arguments read on the way, or the error
 * that stops it from running.
 */
public class ParseResults<S> {
    private final String input;
    private final S source;
    private final CommandNode<S> node;
    private final Map<String, Object> arguments;
    private final CommandSyntaxException error;

    public ParseResults(String input, S source, CommandNode<S> node, Map<String, Object> arguments,
                        CommandSyntaxException error) {
        this.input = input;
        this.source = source;
        this.node = node;
        this.arguments = Map.copyOf(arguments);
        this.error = error;
    }

    public String getInput() {
        return input;
    }

    public S getSource() {
        return source;
    }

    public CommandNode<S> getNode() {
        return node;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    /** Why the line cannot run, or null when it can. */
    public CommandSyntaxException getError() {
        // Brigadier's ParseResults has no single error; it keeps per-node exceptions in
        // getExceptions instead.
        return error;
    }
}
