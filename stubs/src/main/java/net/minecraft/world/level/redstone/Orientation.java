// Stand-in for Minecraft's Orientation (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

/** The direction a neighbour update travels (front) and its up direction. */
public final class Orientation {
    private final Direction front;
    private final Direction up;

    private Orientation(Direction front, Direction up) {
        this.front = front;
        this.up = up;
    }

    @Override
    public String toString() {
        return "Orientation[front=" + front + ", up=" + up + "]";
    }
}
