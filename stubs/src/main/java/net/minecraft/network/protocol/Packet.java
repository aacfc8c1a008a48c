// Stand-in for Minecraft's Packet (not served by any registry), written from the mod's callers.
package net.minecraft.network.protocol;

/** A message sent over a connection to a listener of type T. */
public interface Packet<T> {
}
