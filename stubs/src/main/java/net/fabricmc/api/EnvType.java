// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.api;

/** Which side the game runs as. */
public enum EnvType {
    CLIENT,
    SERVER
}
