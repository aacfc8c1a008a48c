// Stand-in for Minecraft's WalkAnimationState (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

/** Limb swing of a walking entity: a position that advances with speed. */
public class WalkAnimationState {
    /**
     * Never updated here, unlike the game, so these stay 0.
     */
    private float speedOld;
    private float speed;
    private float position;

    public float speed(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}
