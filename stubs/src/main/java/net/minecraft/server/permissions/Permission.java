// Stand-in for Minecraft's Permission (not served by any registry), written from the mod's callers.
package net.minecraft.server.permissions;

/** A permission a source may hold, granted by reaching an operator level. */
public record Permission(String id, int requiredLevel) {
}
