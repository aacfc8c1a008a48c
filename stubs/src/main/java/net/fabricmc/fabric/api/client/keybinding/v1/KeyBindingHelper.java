// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Adds mod key bindings to the controls (the client's options, when a client exists). */
public final class KeyBindingHelper {
    private static final List<KeyMapping> MODDED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        for (KeyMapping k : MODDED) {
            if (k.getName().equals(mapping.getName())) throw new IllegalArgumentException("Duplicate key binding " + mapping.getName());
        }
        MODDED.add(mapping);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.options.addKeyMapping(mapping);
        return mapping;
    }
}
