// Stand-in for Minecraft's TextureAtlasSprite (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** One image on a texture atlas, known by its name. */
public record TextureAtlasSprite(Identifier name) {
}
