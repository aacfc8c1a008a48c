// Stand-in for Minecraft's Language (not served by any registry), written from the mod's callers.
package net.minecraft.locale;

import java.util.Map;

/** The loaded translations, key to text. Empty until a test or host injects one. */
public class Language {
    /**
     * Starts with no entries, so has() is false for every key; the game holds the translations of
     * the chosen language.
     */
    private static volatile Language instance = new Language(Map.of());

    private final Map<String, String> entries;

    public Language(Map<String, String> entries) {
        this.entries = Map.copyOf(entries);
    }

    public static Language getInstance() {
        return instance;
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

}
