// Stand-in for Mojang's Brigadier Suggestion (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.suggestion;

/** One completion: the text that replaces the input from {@code start} on. */
public record Suggestion(int start, String text) {
}
