// Stand-in for Minecraft's Pose (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

/**
 * Lacks many of the game's poses, so ordinals differ.
 */
public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    SPIN_ATTACK,
    CROUCHING,
    LONG_JUMPING,
    DYING,
    SITTING
}
