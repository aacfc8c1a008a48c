// Stand-in for Minecraft's ClientGamePacketListener (not served by any registry), written from the mod's callers.
package net.minecraft.network.protocol.game;

/** The client side of the game protocol; packets sent to a player are addressed to it. */
public interface ClientGamePacketListener {
}
