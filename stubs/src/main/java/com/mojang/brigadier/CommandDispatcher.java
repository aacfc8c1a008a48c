// Stand-in for Mojang's Brigadier CommandDispatcher (not served by any registry), written from the mod's callers.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * Holds a command tree and runs space-separated command lines through it. At each node the
 * literal children are tried before the argument children, skipping nodes whose requirement the
 * source fails; the first path that reads the whole line and ends at a node with a command runs.
 * When no path does, the error that got furthest into the line is thrown.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level command; one with the same name is merged into the existing one. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String input, S source) {
        Outcome<S> o = walk(root, input, 0, source, Map.of(), true);
        return new ParseResults<>(input, source, o.node, o.args, o.error);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) throw parse.getError();
        CommandContext<S> context = new CommandContext<>(parse.getSource(), parse.getInput(), parse.getArguments());
        return parse.getNode().getCommand().run(context);
    }


    private record Outcome<S>(CommandNode<S> node, Map<String, Object> args, CommandSyntaxException error) {
    }

    /** Reads the line from {@code cursor} on, below {@code node}. */
    private Outcome<S> walk(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args,
                            boolean needCommand) {
        int end = input.indexOf(' ', cursor);
        if (end < 0) end = input.length();
        String token = input.substring(cursor, end);
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) if (child instanceof LiteralCommandNode) ordered.add(child);
        for (CommandNode<S> child : node.getChildren()) if (!(child instanceof LiteralCommandNode)) ordered.add(child);

        CommandSyntaxException best = null;
        // Argument children are still tried after a matching literal's branch fails; Brigadier
        // tries only the matching literal in that case, and tries arguments only when no literal
        // matches.
        for (CommandNode<S> child : ordered) {
            int next;
            Map<String, Object> nextArgs = args;
            if (child instanceof LiteralCommandNode<S> literal) {
                if (!literal.getLiteral().equals(token)) continue;
                if (!child.canUse(source)) {
                    // A literal the source may not use gives a permission error here; Brigadier
                    // skips such nodes silently, so the line reads as unknown.
                    best = furthest(best, new CommandSyntaxException(
                            "You do not have permission to use '" + token + "'", input, cursor));
                    continue;
                }
                next = end;
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                if (!child.canUse(source)) continue;
                StringReader reader = new StringReader(input, cursor);
                Object value;
                try {
                    value = argument.getType().parse(reader);
                } catch (CommandSyntaxException e) {
                    best = furthest(best, e);
                    continue;
                }
                next = reader.getCursor();
                if (next < input.length() && input.charAt(next) != ' ') {
                    best = furthest(best, new CommandSyntaxException(
                            "Expected whitespace to end one argument, but found trailing data", input, next));
                    continue;
                }
                nextArgs = new LinkedHashMap<>(args);
                nextArgs.put(child.getName(), value);
            } else {
                continue;
            }
            Outcome<S> o;
            if (next >= input.length()) {
                // A line that ends at a node without a command fails at parse time here; Brigadier
                // parses it and throws only when executing.
                o = !needCommand || child.getCommand() != null ? new Outcome<>(child, nextArgs, null)
                        : new Outcome<>(child, nextArgs, new CommandSyntaxException("Incomplete command", input, next));
            } else {
                o = walk(child, input, next + 1, source, nextArgs, needCommand);
            }
            if (o.error == null) return o;
            best = furthest(best, o.error);
        }
        if (best == null) best = new CommandSyntaxException("Unknown command", input, cursor);
        return new Outcome<>(node, args, best);
    }

    private static CommandSyntaxException furthest(CommandSyntaxException a, CommandSyntaxException b) {
        return a == null || b.getCursor() > a.getCursor() ? b : a;
    }
}
