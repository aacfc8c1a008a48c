package za.co.weldedor.nerospace.world.planet.europa.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.entity.TerraformLivestock;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/**
 * Europa's shell skater: livestock that keeps its momentum on ice, avoids penitente blades and
 * licks lineae salt.
 */
public class ShellSkater extends TerraformLivestock {

    /** Horizontal speed from the previous tick, for the ice glide. */
    private double lastSpeed;

    public ShellSkater(EntityType<? extends ShellSkater> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivestockAttributes(8.0, 0.30);
    }

    /**
     * Adds the lick-the-salt goal to the Terraform livestock brain, at priority 4.
     */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(4, new LickSaltGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // lastSpeed is tracked only on the server.
        if (level().isClientSide()) return;

        Vec3 v = getDeltaMovement();
        double speed = v.horizontalDistance();
        // On ice, carry momentum over from the previous tick.
        if (onGround() && isIce(level().getBlockState(blockPosition().below()))) {
            // E.g. lastSpeed 0.3 and speed now 0.05 give 0.276. Velocity is then scaled by 5.52,
            // and lastSpeed becomes 0.276, decaying by 0.92 per tick without further input.
            double glided = EuropaFaunaRules.glide(lastSpeed, speed);
            if (speed > 1.0e-4 && glided > speed) { // a near-zero speed has no direction to scale
                // Only the horizontal components are scaled; v.y is kept.
                double k = glided / speed;
                setDeltaMovement(v.x * k, v.y, v.z * k);
                speed = glided;
            }
        }
        // Updated every tick, on ice or not, so stepping onto ice carries over the speed from the
        // last tick off it.
        lastSpeed = speed;
    }

    /**
     * Penitente blades at or under the position are avoided; over ice the value never drops below zero.
     */
    @Override
    public float getWalkTargetValue(net.minecraft.core.BlockPos pos, net.minecraft.world.level.LevelReader level) {
        // A blade counts whether it is at pos or in the block below.
        BlockState below = level.getBlockState(pos.below());
        boolean blade = level.getBlockState(pos).is(EuropaContent.PENITENTE_BLADE.get())
                || below.is(EuropaContent.PENITENTE_BLADE.get());
        // Returned before super is asked, which is why skaterWalkValue is then passed blade =
        // false.
        if (blade) return EuropaFaunaRules.BLADE_AVOIDANCE;
        return EuropaFaunaRules.skaterWalkValue(
                false,
                isIce(below),
                super.getWalkTargetValue(pos, level));
    }

    /**
     * Vanilla ice and Europa's ice blocks.
     */
    static boolean isIce(net.minecraft.world.level.block.state.BlockState state) {
        // Adding a new ice block means listing it here; otherwise it gets no glide and no zero
        // floor on its walk value.
        return state.is(net.minecraft.tags.BlockTags.ICE)
                || state.is(EuropaContent.EUROPA_ICE.get())
                || state.is(EuropaContent.CHAOS_ICE.get())
                || state.is(EuropaContent.CUT_EUROPA_ICE.get())
                || state.is(EuropaContent.EUROPA_ICE_BRICKS.get())
                || state.is(EuropaContent.SHELL_ICE.get())
                || state.is(EuropaContent.DEUTERIUM_ICE.get())
                || state.is(EuropaContent.OXIDANT_ICE.get());
    }

    @Override
    protected Item breedingFood() {
        return EuropaContent.BRINE_SALT.get();
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel serverLevel, AgeableMob other) {
        return EuropaContent.SHELL_SKATER.get().create(serverLevel, EntitySpawnReason.BREEDING);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.STRIDER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.STRIDER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.STRIDER_DEATH;
    }

    /**
     * On a cooldown, walks to a nearby lineae salt block with air above it and licks it for a while.
     */
    static final class LickSaltGoal extends Goal {

        private final ShellSkater skater;

        /**
         * Calls to canUse left before the next search. It is rerolled on every search, whether
         * salt is found or not.
         */
        private int cooldown;

        @Nullable
        private BlockPos target;

        /**
         * Ticks since start; the goal ends at 200 even if the salt is never reached.
         */
        private int ticks;

        /**
         * Ticks spent within reach of the target; the goal ends at LICK_TICKS (60).
         */
        private int licked;

        LickSaltGoal(ShellSkater skater) {
            this.skater = skater;
            // Random start, so skaters do not all lick on the same tick.
            this.cooldown = EuropaFaunaRules.lickCooldown(skater.getRandom().nextInt(
                    EuropaFaunaRules.LICK_COOLDOWN_MAX - EuropaFaunaRules.LICK_COOLDOWN_MIN + 1));
            // Holds MOVE and LOOK, so other goals needing either cannot run alongside it.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The decrement comes first, so a baby's cooldown also runs down. Once it reaches zero
            // it stays expired, and the skater searches on the first call after growing up.
            if (--this.cooldown > 0 || this.skater.isBaby()) return false;
            // Rerolled before searching, so a failed search also waits a full 200 to 400 calls.
            this.cooldown = EuropaFaunaRules.lickCooldown(
                    this.skater.getRandom().nextInt(EuropaFaunaRules.LICK_COOLDOWN_MAX - EuropaFaunaRules.LICK_COOLDOWN_MIN + 1));
            this.target = this.findSalt();
            return this.target != null;
        }

        /// A few random point probes for a lineae salt block with air above, near the skater.
        @Nullable
        private BlockPos findSalt() {
            final var origin = this.skater.blockPosition();
            final var level = this.skater.level();
            final int r = EuropaFaunaRules.LICK_RADIUS;
            // 48 random probes over a 13 × 3 × 13 box, with repeats possible. Finding no salt is
            // normal and returns null.
            for (int i = 0; i < EuropaFaunaRules.LICK_TRIES; i++) {
                final var probe = origin.offset(
                        this.skater.getRandom().nextInt(r * 2 + 1) - r,
                        this.skater.getRandom().nextInt(3) - 2, // from two below up to its own level
                        this.skater.getRandom().nextInt(r * 2 + 1) - r);
                // Unloaded positions are skipped before their state is read.
                if (!level.isLoaded(probe)) continue;
                if (!level.getBlockState(probe).is(EuropaContent.LINEAE_SALT.get())) continue;
                if (!level.getBlockState(probe.above()).isAir()) continue;
                return probe.immutable();
            }
            return null;
        }

        @Override
        public void start() {
            this.ticks = 0;
            this.licked = 0;
            // Heads for the top centre of the block, where the skater would stand, at speed factor
            // 1.0.
            this.skater.getNavigation().moveTo(
                    this.target.getX() + 0.5, this.target.getY() + 1.0, this.target.getZ() + 0.5, 1.0);
        }

        @Override
        public boolean canContinueToUse() {
            // Ends after 200 ticks, after 60 licks, or once the block is no longer lineae salt.
            return this.target != null
                    && this.ticks < 200
                    && this.licked < EuropaFaunaRules.LICK_TICKS // one lick a tick once close enough
                    && this.skater.level().getBlockState(this.target).is(EuropaContent.LINEAE_SALT.get());
        }

        @Override
        public void tick() {
            ++this.ticks;
            final var centre = new Vec3(this.target.getX() + 0.5, this.target.getY() + 1.0, this.target.getZ() + 0.5);
            // A squared distance of 2.5 means within about 1.58 blocks of the top centre.
            if (this.skater.distanceToSqr(centre) < 2.5) {
                this.skater.getNavigation().stop();
                // Looks at the block's middle, half a block below the point it walks to.
                this.skater.getLookControl().setLookAt(
                        this.target.getX() + 0.5, this.target.getY() + 0.5, this.target.getZ() + 0.5);
                ++this.licked;
            }
        }

        @Override
        public void stop() {
            // Cleared so the goal cannot resume on the old block; only canUse sets a new target.
            this.target = null;
            this.skater.getNavigation().stop();
        }
    }
}
