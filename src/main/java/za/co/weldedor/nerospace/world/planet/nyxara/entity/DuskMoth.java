/*
 * A gravity-free mob whose flight is steered by hand each server tick. aiStep keeps one target
 * block in flutterTarget, replaces it when needed, and eases the velocity toward it, turning the
 * body to face the way it moves. createAttributes supplies health and speed for the entity type's
 * registration, while the flying speed is read straight from FaunaStats inside aiStep.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.entity.FaunaStats;

/**
 * Nyxara's dusk moth: a small ambient flyer that never lands. It flutters toward a spot a few
 * blocks away, picks a new one when it gets there or the way is blocked, and now and then on a
 * whim. Its health and speeds are the {@link FaunaStats} moth values.
 */
public class DuskMoth extends Mob {

    /** The air block it is fluttering toward, or null before the first pick. */
    @Nullable
    private BlockPos flutterTarget;

    public DuskMoth(EntityType<? extends DuskMoth> type, Level level) {
        super(type, level);
        // Flight is steered in aiStep; gravity would only fight it.
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, FaunaStats.MOTH_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, FaunaStats.MOTH_SPEED);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The course is chosen only on the server.
        if (level().isClientSide()) return;
        // The null test comes first, so the later tests never read a null target. A new target is
        // drawn when the old block stops being air, on a 1-in-30 roll each tick, or once the moth
        // is within 2 blocks of the target's centre (squared distance below 4). The new spot is
        // not checked for air, but if it is solid, the next tick's test replaces it.
        if (flutterTarget == null
                || !level().getBlockState(flutterTarget).isAir()
                || random.nextInt(30) == 0
                || Vec3.atCenterOf(flutterTarget).distanceToSqr(position()) < 4.0) {
            // Up to 4 blocks off sideways, from 1 below to 2 above.
            flutterTarget = BlockPos.containing(
                    getX() + random.nextInt(9) - 4,
                    getY() + random.nextInt(4) - 1,
                    getZ() + random.nextInt(9) - 4);
        }
        Vec3 to = Vec3.atCenterOf(flutterTarget).subtract(position());
        double s = FaunaStats.MOTH_FLYING_SPEED;
        // Each tick closes a tenth of the gap to full speed toward the target, so turns are soft.
        Vec3 v = getDeltaMovement();
        // Only the sign of each gap is used, so the wanted speed is s on each axis at any
        // distance, vertical speed is held to 70 percent of s, and an axis with a gap of exactly 0
        // wants 0.
        Vec3 want = new Vec3(Math.signum(to.x) * s, Math.signum(to.y) * s * 0.7, Math.signum(to.z) * s);
        // Example: with s at 0.1 and the moth at rest, a positive x gap gives x speeds of 0.01,
        // then 0.019, rising toward 0.1.
        Vec3 now = v.add(want.subtract(v).scale(0.1));
        setDeltaMovement(now);
        // Face the way it flies.
        float yaw = (float) (Mth.atan2(now.z, now.x) * Mth.RAD_TO_DEG) - 90.0F;
        setYRot(Mth.wrapDegrees(yaw));
    }
}
