package za.co.weldedor.nerospace.client.compat;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Mob fields captured from a live entity, so the bridged models read a snapshot rather than the
 * entity itself.
 */
public class LivingEntityRenderState extends EntityRenderState {

    /** Interpolated body yaw ({@code entity.yBodyRot} lerp). */
    public float bodyRot;

    /** Head-relative yaw: interpolated head yaw minus body yaw, wrapped. */
    public float yRot;

    /** Interpolated pitch. */
    public float xRot;

    /** Walk-cycle position (drives limb swing). */
    public float walkAnimationPos;

    /** Walk-cycle speed (drives limb swing amplitude). */
    public float walkAnimationSpeed;

    /** Render scale. */
    public float scale = 1f;

    /** Whether the mob is a baby. */
    public boolean isBaby;

    /** Death-animation progress; {@code 0} when not dying. */
    public float deathTime;

    /** Fills the captured fields from the live entity. */
    public static void extractLiving(LivingEntity entity, LivingEntityRenderState state, float partialTicks) {
        extractBase(entity, state, partialTicks);
        // rotLerp takes the short way around: from 350 to 10 at 0.5 it gives 360, not 180.
        state.bodyRot = net.minecraft.util.Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
        // Wrapped into -180..180: head 10 and body 350 give -340, which wraps to 20.
        state.yRot = net.minecraft.util.Mth.wrapDegrees(
                net.minecraft.util.Mth.rotLerp(partialTicks, entity.yHeadRotO, entity.yHeadRot) - state.bodyRot);
        state.xRot = entity.getViewXRot(partialTicks);
        state.isBaby = entity.isBaby();
        state.walkAnimationPos = entity.walkAnimation.position(partialTicks);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTicks);
        state.scale = entity.getScale();
        // Partial ticks smooth the death count (5 ticks at 0.25 gives 5.25); a mob that is not
        // dying stays at exactly 0.
        state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTicks : 0f;
    }
}
