// Stand-in for Minecraft's SpriteSet (not served by any registry), written from the mod's callers.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The frames of a particle type's animation. */
public interface SpriteSet {
    /** The frame for a particle of the given age out of lifetime (first to last frame). */
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite get(RandomSource random);

    TextureAtlasSprite first();

    /** A set over the given frames (at least one). */
    static SpriteSet of(List<TextureAtlasSprite> frames) {
        if (frames.isEmpty()) throw new IllegalArgumentException("a sprite set needs a frame");
        List<TextureAtlasSprite> copy = List.copyOf(frames);
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                // The index is clamped to the frame range and a lifetime of 0 counts as 1, so
                // out-of-range ages give the first or last frame.
                return copy.get(Math.max(0, Math.min(copy.size() - 1, age * (copy.size() - 1) / Math.max(1, lifetime))));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return copy.get(random.nextInt(copy.size()));
            }

            @Override
            public TextureAtlasSprite first() {
                return copy.get(0);
            }
        };
    }
}
