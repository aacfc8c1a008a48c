// Stand-in for Minecraft's StreamDecoder (not served by any registry), written from the mod's callers.
package net.minecraft.network.codec;

/** Reads a value from a buffer. */
@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buf);
}
