// Stand-in for Minecraft's Input (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.player;

/** The movement keys a client held on its last tick. */
public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift, boolean sprint) {
    public static final Input EMPTY = new Input(false, false, false, false, false, false, false);
}
