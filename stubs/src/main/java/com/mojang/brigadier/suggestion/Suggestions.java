// Stand-in for Mojang's Brigadier Suggestions (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A sorted list of completions without duplicates. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    /** All completions of several providers, one per text, sorted case-insensitively. */
    public static Suggestions merge(Collection<Suggestions> all) {
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        // Duplicates are judged by text alone, and the first is kept; Brigadier compares whole
        // suggestions, range included.
        for (Suggestions s : all) for (Suggestion one : s.list) byText.putIfAbsent(one.text(), one);
        List<Suggestion> sorted = new ArrayList<>(byText.values());
        sorted.sort(Comparator.comparing(Suggestion::text, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(sorted);
    }

    @Override
    public String toString() {
        return "Suggestions" + list.stream().map(Suggestion::text).toList();
    }
}
