// Stand-in for Minecraft's Relative (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

/** Which coordinates of a teleport are offsets from the current value rather than absolute. */
public enum Relative {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT,
    DELTA_X,
    DELTA_Y,
    DELTA_Z,
    ROTATE_DELTA
}
