package za.co.weldedor.nerospace.world.planet.europa.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.europa.block.HydrothermalVentBlock;

/**
 * The mantle-vent ray: circles an active hydrothermal vent and now and then settles beside it.
 *
 * <p>A throttled scan ({@code findVent}) remembers an <em>active</em> vent so each ray holds to one
 * chimney; {@link #ventStillHolds} drops that hold once the vent quenches or its chunk unloads, and
 * {@code findVent} skips quenched vents outright. The ray flees a player that comes close, and with
 * no vent to hold it wanders on a steady heading.
 */
public class VentRay extends EuropaSwimmer {

    /**
     * The vent this ray holds to, or null when it holds none. It is replaced only on the retarget
     * beat in swim.
     */
    private BlockPos vent;
    /**
     * This starts at 0, so the pre-decrement in swim goes below 0 on the first tick and the first
     * scan runs at once.
     */
    private int retargetIn;
    /**
     * This is advanced on every findVent call, so each call picks the next slice from
     * EuropaFaunaRules.scanOffsets.
     */
    private int scanPass;
    /* Settling counts down in ticks. The circling phase below is an angle that advances a fixed
     * step per tick. */
    private int settleTicks;
    private double angle;
    /**
     * Null while not fleeing. checkThreat sets it, and swim clears it once the ray is within 1
     * block of it.
     */
    private Vec3 fleeTarget;
    /* A steady wander: an idle ray drifts one way for a while rather than re-rolling its heading
     * every tick and weaving in place. */
    private int wanderIn;
    /**
     * Like wanderIn, this starts empty, so the first idle tick rolls a heading before the ray
     * drifts.
     */
    private Vec3 wander = Vec3.ZERO;

    public VentRay(EntityType<? extends VentRay> type, Level level) {
        super(type, level);
        // A random starting phase keeps rays circling the same vent from moving in lockstep.
        this.angle = random.nextDouble() * Math.PI * 2.0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.9);
    }

    @Override
    protected Vec3 swim(Vec3 velocity) {
        // Looking for players only every 5 ticks keeps the nearest-player query off most ticks.
        if (tickCount % 5 == 0) {
            checkThreat();
        }

        /* Fleeing always wins, even over settling. */
        if (fleeTarget != null) {
            Vec3 toGo = fleeTarget.subtract(position());
            // Within 1 block (squared length below 1.0) the flight ends, and the same tick falls
            // through to settling, circling or wandering.
            if (toGo.lengthSqr() < 1.0) {
                fleeTarget = null;
            } else {
                return toward(velocity, toGo.normalize().scale(EuropaFaunaRules.FLEE_SPEED));
            }
        }

        if (settleTicks > 0) {
            settleTicks--;
            /* At rest it lets go of the water column and sinks to the bed, so it reads as a ray
             * resting rather than hovering a block off the ground. */
            return new Vec3(velocity.x * 0.5, Math.max(velocity.y - 0.01, -0.05), velocity.z * 0.5);
        }

        if (--retargetIn <= 0) {
            retargetIn = EuropaFaunaRules.RETARGET_TICKS;
            /* Every 200 ticks check that the held vent still stands and flows; if not, scan for an
             * active one. */
            if (!ventStillHolds()) {
                vent = findVent();
            }
        }

        if (vent != null) {
            double dx = vent.getX() + 0.5 - getX();
            double dz = vent.getZ() + 0.5 - getZ();
            double horizontal = dx * dx + dz * dz;
            // A squared horizontal distance below 64 means within 8 blocks of the chimney. There
            // it settles with a 0.25% chance per tick.
            if (horizontal < EuropaFaunaRules.SETTLE_REACH * EuropaFaunaRules.SETTLE_REACH
                    && random.nextDouble() < EuropaFaunaRules.SETTLE_CHANCE) {
                // The roll runs from 0 to 200 inclusive, and EuropaFaunaRules.settleTicks turns it
                // into the rest length.
                settleTicks = EuropaFaunaRules.settleTicks(random.nextInt(201));
                return velocity.scale(0.5);
            }
            /* Circle the vent a little above it, steering towards a point that moves round the
             * chimney each tick. */
            angle += EuropaFaunaRules.CIRCLE_STEP;
            double[] p = EuropaFaunaRules.circlePoint(vent.getX() + 0.5, vent.getZ() + 0.5, angle);
            double targetY = vent.getY() + 2.5;
            Vec3 toPoint = new Vec3(p[0] - getX(), targetY - getY(), p[1] - getZ());
            // Normalising a near-zero vector would give NaN, so on the point itself the ray just
            // damps its speed.
            if (toPoint.lengthSqr() < 0.0001) {
                return velocity.scale(0.9);
            }
            return toward(velocity, toPoint.normalize().scale(0.10));
        }

        /* No active vent near. With no vent to orbit it cruises on a steady heading that holds for
         * a while before drifting to a new one. */
        if (--wanderIn <= 0) {
            // A heading holds for 60 to 119 ticks.
            wanderIn = 60 + random.nextInt(60);
            double a = random.nextDouble() * Math.PI * 2.0;
            // The vertical part is rolled in plus or minus 0.2 before normalising, so the drift
            // stays mostly level. It is then scaled to a speed of 0.06.
            wander = new Vec3(Math.cos(a), (random.nextDouble() - 0.5) * 0.4, Math.sin(a))
                    .normalize().scale(0.06);
        }
        return toward(velocity, wander);
    }

    /** Turns {@code v} towards a wanted direction in all three axes, by the shared smoothing step. */
    private static Vec3 toward(Vec3 v, Vec3 wanted) {
        return new Vec3(
                EuropaFaunaRules.steer(v.x, wanted.x),
                EuropaFaunaRules.steer(v.y, wanted.y),
                EuropaFaunaRules.steer(v.z, wanted.z));
    }

    private void checkThreat() {
        // Only players within 3 blocks are seen. EuropaFaunaRules.rayFlees then judges the squared
        // distance.
        Player player = level().getNearestPlayer(this, EuropaFaunaRules.FLEE_TRIGGER);
        if (player == null || !EuropaFaunaRules.rayFlees(player.distanceToSqr(this))) {
            return;
        }
        Vec3 away = position().subtract(player.position());
        // With the player on the ray's exact position there is no direction away, so +x is used
        // rather than normalising a zero vector.
        if (away.lengthSqr() < 0.0001) {
            away = new Vec3(1.0, 0.0, 0.0);
        }
        // A threat cuts short any rest in progress.
        settleTicks = 0;
        // The ray flees to a point 6 blocks straight away from the player.
        fleeTarget = position().add(away.normalize().scale(EuropaFaunaRules.FLEE_DISTANCE));
    }

    /**
     * Whether the vent this ray is orbiting should still be held: it must be loaded, still an
     * active vent, and within the range {@code EuropaFaunaRules.keepVent} allows. Asked on the
     * retarget beat only.
     */
    private boolean ventStillHolds() {
        if (vent == null) {
            return false;
        }
        Level level = level();
        // Loaded is checked first so the block state is only read at a loaded position.
        boolean loaded = level.isLoaded(vent);
        boolean active = loaded && level.getBlockState(vent).is(EuropaContent.HYDROTHERMAL_VENT.get())
                && level.getBlockState(vent).getValue(HydrothermalVentBlock.ACTIVE);
        // Distance is taken to the block's centre.
        return EuropaFaunaRules.keepVent(
                loaded, active, distanceToSqr(vent.getX() + 0.5, vent.getY() + 0.5, vent.getZ() + 0.5));
    }

    /**
     * An active vent near the ray, skipping quenched ones. Each call walks one slice of the scan
     * volume ({@code scanOffsets}), advancing the pass so successive calls cover the rest.
     */
    private BlockPos findVent() {
        BlockPos origin = this.blockPosition();
        Level level = level();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int[] o : EuropaFaunaRules.scanOffsets(scanPass++)) {
            at.set(origin.getX() + o[0], origin.getY() + o[1], origin.getZ() + o[2]);
            // Unloaded positions are skipped rather than read.
            if (!level.isLoaded(at)) {
                continue;
            }
            BlockState state = level.getBlockState(at);
            if (state.is(EuropaContent.HYDROTHERMAL_VENT.get()) && state.getValue(HydrothermalVentBlock.ACTIVE)) {
                // The cursor is mutable and reused, so the returned position must be an immutable
                // copy.
                return at.immutable();
            }
        }
        // An empty slice returns null. The next slice is tried on the next retarget, 200 ticks
        // later.
        return null;
    }

    /* A ray is silent: no ambient sound. */

    @Override
    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        // The hurt and death sounds borrow the tropical fish ones.
        return SoundEvents.TROPICAL_FISH_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.TROPICAL_FISH_DEATH;
    }
}
