// Stand-in for Mojang's Brigadier RootCommandNode (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.tree;

/** The nameless top of a command tree. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
