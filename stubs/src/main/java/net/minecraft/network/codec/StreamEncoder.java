// Stand-in for Minecraft's StreamEncoder (not served by any registry), written from the mod's callers.
package net.minecraft.network.codec;

/** Writes a value to a buffer. */
@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buf, T value);
}
