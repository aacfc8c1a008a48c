/*
 * Implements a breedable lake creature whose aiStep runs the inherited movement first. Then, only
 * when the block at its feet holds methane, it replaces the vertical speed with
 * TitanFaunaRules.skimVy and clears fall distance. Breeding takes tholin resin and yields a new
 * skimmer, and the sounds come from the strider.
 */
package za.co.weldedor.nerospace.world.planet.titan.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.entity.TerraformLivestock;
import za.co.weldedor.nerospace.fluid.ModFluids;
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;

/**
 * The methane skimmer: a long-legged creature that skims Titan's methane
 * lakes. While in liquid methane it is lifted toward the surface by
 * {@link TitanFaunaRules#skimVy} and takes no fall damage.
 */
public class MethaneSkimmer extends TerraformLivestock {

    public MethaneSkimmer(EntityType<? extends MethaneSkimmer> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivestockAttributes(8.0, 0.32);
    }

    @Override
    public void aiStep() {
        // The inherited step runs first so that the lift below overrides whatever vertical
        // velocity it just produced.
        super.aiStep();
        // Only the fluid in the entity's own block position counts, so a skimmer beside a lake but
        // not in it gets no lift.
        boolean inMethane = ModFluids.isMethane(level().getFluidState(blockPosition()).getType());
        if (inMethane) {
            Vec3 v = getDeltaMovement();
            // Passing true always takes the clamped branch. For example, vy -0.5 gives max(-0.02,
            // -0.44) = -0.02, and vy 0.0 gives min(0.06, 0.06) = 0.06.
            setDeltaMovement(v.x, TitanFaunaRules.skimVy(v.y, true), v.z);
            // This is cleared on every tick spent in methane, so a fall that ends in the lake
            // leaves no stored distance.
            resetFallDistance();
        }
    }

    @Override
    protected Item breedingFood() {
        return TitanContent.THOLIN_RESIN.get();
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return TitanContent.METHANE_SKIMMER.get().create(level, EntitySpawnReason.BREEDING);
    }

    // The skimmer borrows the strider's sounds.
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.STRIDER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.STRIDER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.STRIDER_DEATH;
    }
}
