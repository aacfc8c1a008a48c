// Stand-in for Minecraft's Component (not served by any registry), written from the mod's callers.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text: literal, translatable or key-bound, with appended siblings. */
public interface Component extends FormattedText {
    /** The plain text, translatable parts shown by key and arguments. */
    @Override
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(MutableComponent.Kind.LITERAL, text, null, List.of());
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, null, List.of(args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, fallback, List.of(args));
    }

    /**
     * getString gives the name itself here; the game shows the key currently bound to it.
     */
    static MutableComponent keybind(String name) {
        return new MutableComponent(MutableComponent.Kind.KEYBIND, name, null, List.of());
    }
}
