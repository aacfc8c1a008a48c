// Stand-in for Minecraft's Registry (not served by any registry), written from the mod's callers.
package net.minecraft.core;

/** A registry of values keyed by id; the start issue gives it its members. */
public interface Registry<T> {
}
