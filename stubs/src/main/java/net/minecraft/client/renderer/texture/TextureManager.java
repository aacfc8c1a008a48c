// Stand-in for Minecraft's TextureManager (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Textures by id, made on first use (no image is read: a missing one is a blank placeholder). */
public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(Identifier id) {
        return textures.computeIfAbsent(id, i -> new AbstractTexture(i.toString()));
    }
}
