// Stand-in for Minecraft's Climate (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.biome;

/** Climate noise; the stand-in generates no terrain, so its sampler carries nothing. */
public final class Climate {
    private Climate() {
    }

    /** Samples climate parameters at a position (empty here). */
    public record Sampler() {
    }
}
