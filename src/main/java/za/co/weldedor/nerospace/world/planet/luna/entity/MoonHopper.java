/*
 * Implements a livestock mob that jumps on its own, breeds with carrots, produces only Moon
 * Hoppers as offspring and borrows the rabbit sounds. After the normal per-tick AI step, the
 * server asks FaunaStats whether a hop is due and triggers the jump control if so.
 */
package za.co.weldedor.nerospace.world.planet.luna.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.entity.FaunaStats;
import za.co.weldedor.nerospace.entity.TerraformLivestock;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;

/**
 * The Moon Hopper: Luna livestock that hops and breeds on carrots.
 * Hop timing is decided in {@code za.co.weldedor.nerospace.entity.FaunaStats}.
 */
public class MoonHopper extends TerraformLivestock {

    public MoonHopper(EntityType<? extends MoonHopper> type, Level level) {
        super(type, level);
    }

    /**
     * Passes both values straight to the livestock helper in TerraformLivestock, and the entity
     * type's attribute registration must use this builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return createLivestockAttributes(6.0, 0.3);
    }

    @Override
    public void aiStep() {
        // The inherited AI step runs first, so the hop check sees this tick's ground and
        // navigation state.
        super.aiStep();
        // Hop decisions are made only on the server and depend on whether the mob is grounded,
        // whether a path is in progress, and the tick count.
        if (!level().isClientSide()
                && FaunaStats.hopperHopsNow(onGround(), getNavigation().isInProgress(), tickCount)) {
            getJumpControl().jump();
        }
    }

    @Override
    protected Item breedingFood() {
        // Holding a carrot is what lets a player feed and breed the hopper.
        return Items.CARROT;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The offspring is always a new MoonHopper whatever the partner, and a null from create
        // passes straight through.
        return LunaContent.MOON_HOPPER.get().create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // The ambient, hurt and death sounds all reuse the vanilla rabbit sounds.
        return SoundEvents.RABBIT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.RABBIT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RABBIT_DEATH;
    }
}
