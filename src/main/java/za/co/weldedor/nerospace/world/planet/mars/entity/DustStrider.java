/*
 * A breedable livestock mob built on the shared TerraformLivestock base. It breeds with wheat,
 * gets its child from the registered dust strider type, and uses vanilla camel sounds. Its
 * attribute builder passes two fixed values to the base class's livestock attribute helper.
 */
package za.co.weldedor.nerospace.world.planet.mars.entity;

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

import za.co.weldedor.nerospace.entity.TerraformLivestock;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;

/** Mars' quadruped: the shared livestock body with camel-toned voice. */
public class DustStrider extends TerraformLivestock {
    public DustStrider(EntityType<? extends DustStrider> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Static, so it can be used to register this type's attributes without creating an entity.
        return createLivestockAttributes(14.0D, 0.22D);
    }

    @Override
    protected Item breedingFood() {
        // The base class reads this hook to decide which item this mob accepts for breeding.
        return Items.WHEAT;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The partner is ignored, so the child is always a dust strider created with the BREEDING
        // spawn reason. create may return null, which is why the result is nullable.
        return MarsContent.DUST_STRIDER.get().create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // The ambient, hurt and death sounds all reuse the vanilla camel events.
        return SoundEvents.CAMEL_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.CAMEL_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.CAMEL_DEATH;
    }
}
