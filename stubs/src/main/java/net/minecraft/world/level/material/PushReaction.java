// Stand-in for Minecraft's PushReaction (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.material;

/** What a piston does to a block. */
public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
