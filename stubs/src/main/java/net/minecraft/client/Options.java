// Stand-in for Minecraft's Options (not served by any registry), written from the mod's callers.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

/** The client options the mod reads: the movement keys and the list of key bindings. */
public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump", KeyEvent.KEY_SPACE, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 341, KeyMapping.Category.MOVEMENT);
    /** Every key binding in the controls screen. */
    public KeyMapping[] keyMappings = {keyJump, keyShift, keySprint};

    /** Adds a binding to the controls (what the loader does for mod bindings). */
    public void addKeyMapping(KeyMapping mapping) {
        keyMappings = java.util.Arrays.copyOf(keyMappings, keyMappings.length + 1);
        keyMappings[keyMappings.length - 1] = mapping;
    }
}
