// Stand-in for Minecraft's Rotation (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A quarter-turn rotation about the vertical axis. */
public enum Rotation {
    /**
     * Only the four constants; Minecraft's enum also rotates directions and combines rotations.
     */
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90

}
