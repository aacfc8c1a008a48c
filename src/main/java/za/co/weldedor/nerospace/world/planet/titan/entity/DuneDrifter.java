package za.co.weldedor.nerospace.world.planet.titan.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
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
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;

/**
 * The dune drifter: a light floating creature of Titan's dunes. Its vertical
 * motion is driven by hand: {@link TitanFaunaRules#driftVy} caps how fast it
 * falls, and an occasional hop sends it bounding off the ground. It never
 * takes fall damage.
 */
public class DuneDrifter extends TerraformLivestock {

    /** Preferred breeding food from Weldedor Core, used when that item is
     *  registered. */
    private static final Identifier CLATHRATE = Identifier.fromNamespaceAndPath(
            "nerolandcore", "methane_clathrate");

    public DuneDrifter(EntityType<? extends DuneDrifter> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivestockAttributes(6.0, 0.18);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Read after super.aiStep, so the cap and hop act on the velocity left by this tick's
        // normal movement.
        Vec3 v = getDeltaMovement();
        // Falling is capped: -0.1 becomes -0.04, while upward values pass through unchanged.
        double vy = TitanFaunaRules.driftVy(v.y);
        // Occasional hop while on the ground.
        if (!level().isClientSide()
                && TitanFaunaRules.hops(onGround(), getRandom().nextInt(
                TitanFaunaRules.DRIFT_HOP_CHANCE))) {
            // Rolled only on the server. nextInt(80) gives 0..79 and only 0 hops, so a grounded
            // drifter hops on about 1 tick in 80. The hop replaces the capped value rather than
            // adding to it.
            vy = TitanFaunaRules.DRIFT_HOP;
        }
        // The velocity is written back only when the cap or a hop changed it.
        if (vy != v.y) setDeltaMovement(v.x, vy, v.z);
        // Resetting every tick keeps fall distance from building up, so landing never deals fall
        // damage.
        resetFallDistance();
    }

    @Override
    protected Item breedingFood() {
        // Looked up on each call, so the Core item is used whenever it is registered and tholin
        // resin otherwise.
        Item clathrate = BuiltInRegistries.ITEM.getOptional(CLATHRATE).orElse(null);
        return clathrate != null ? clathrate : TitanContent.THOLIN_RESIN.get();
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // create can return null, which is why the result is marked nullable.
        return TitanContent.DUNE_DRIFTER.get().create(level, EntitySpawnReason.BREEDING);
    }

    // The drifter borrows the allay's sounds.
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.ALLAY_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ALLAY_DEATH;
    }
}
