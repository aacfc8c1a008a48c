// Stand-in for Minecraft's KeyMapping (not served by any registry), written from the mod's callers.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * A named key binding: its GLFW key code and category, whether the key is held, and a counter of
 * presses not yet consumed ({@link #setDown(boolean)} with true counts one press).
 */
public class KeyMapping {
    /** A group of key bindings in the controls screen. */
    public record Category(Identifier id) {
        private static final List<Category> CATEGORIES = new ArrayList<>();
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        /** Adds a category; ids must be unique. */
        public static Category register(Identifier id) {
            for (Category c : CATEGORIES) {
                if (c.id.equals(id)) throw new IllegalArgumentException("Category '" + id + "' is already registered.");
            }
            Category category = new Category(id);
            CATEGORIES.add(category);
            return category;
        }
    }

    private final String name;
    private final int defaultKey;
    private final Category category;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.key = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    /** Holds or releases the key; pressing a key that was up counts one click. */
    public void setDown(boolean down) {
        // Counting the press here differs from Minecraft, where setDown only sets the held flag
        // and the keyboard handler raises the click count.
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Takes one pending press, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
