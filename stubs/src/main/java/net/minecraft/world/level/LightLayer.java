// Stand-in for Minecraft's LightLayer (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

/** The two kinds of light a level tracks. */
public enum LightLayer {
    SKY,
    BLOCK
}
