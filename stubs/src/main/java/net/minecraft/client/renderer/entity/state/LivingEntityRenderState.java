// Stand-in for Minecraft's LivingEntityRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

/** A living entity as extracted for one frame: body and head turn, walk cycle, death and size. */
public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float deathTime;
    public float scale = 1.0F;
    public boolean isBaby;
}
