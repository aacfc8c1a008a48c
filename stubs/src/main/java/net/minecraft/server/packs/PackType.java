// Stand-in for Minecraft's PackType (not served by any registry), written from the mod's callers.
package net.minecraft.server.packs;

/** Which packs a resource belongs to: client assets or server data. */
public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
