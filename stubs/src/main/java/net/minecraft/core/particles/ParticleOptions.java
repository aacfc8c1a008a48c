// Stand-in for Minecraft's ParticleOptions (not served by any registry), written from the mod's callers.
package net.minecraft.core.particles;

/** One particle to spawn: its type and any parameters. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
