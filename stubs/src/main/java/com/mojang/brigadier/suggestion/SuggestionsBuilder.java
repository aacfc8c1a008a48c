// Stand-in for Mojang's Brigadier SuggestionsBuilder (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the input from {@code start} on (the word being typed). */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    /** The part being completed. */
    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        // Text equal to the remaining input is still added here; Brigadier's builder skips it.
        result.add(new Suggestion(start, text));
        return this;
    }

    public Suggestions build() {
        return Suggestions.merge(List.of(new Suggestions(result)));
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
