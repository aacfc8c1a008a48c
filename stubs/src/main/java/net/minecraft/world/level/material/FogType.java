// Stand-in for Minecraft's FogType (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.material;

/** What the camera is submerged in. */
public enum FogType {
    LAVA, WATER, POWDER_SNOW, NONE
}
