// Stand-in for Minecraft's Biome (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.biome;

/** A biome; worlds here are not generated, so it carries no climate. */
public class Biome {
}
