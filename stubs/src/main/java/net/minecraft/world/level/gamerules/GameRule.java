// Stand-in for Minecraft's GameRule (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.gamerules;

/** A named game rule with its default value. */
public record GameRule<T>(String id, T defaultValue) {
}
