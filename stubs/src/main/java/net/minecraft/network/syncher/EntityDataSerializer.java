// Stand-in for Minecraft's EntityDataSerializer (not served by any registry), written from the mod's callers.
package net.minecraft.network.syncher;

/** The kind of value an entity data slot holds; values are kept as-is, nothing is sent. */
public interface EntityDataSerializer<T> {
}
