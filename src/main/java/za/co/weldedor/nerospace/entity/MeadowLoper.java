/*
 * Defines the plain livestock creature on the shared livestock body, with wheat as its food.
 * Several entity types are built from this one class, so mating and offspring depend on the entity
 * type rather than the class: canMate refuses a partner of another type, and getBreedOffspring
 * creates a new entity of the parent's own type.
 */
package za.co.weldedor.nerospace.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Meadow Loper: Greenxertz livestock, the plain livestock body with no quirks of its own. It
 * also serves the planets whose livestock has no class of its own (the ember strutter of Cindara,
 * the woolly drift of Glacira), so a loper mates and breeds only within its own entity type.
 */
public class MeadowLoper extends TerraformLivestock {

    public MeadowLoper(EntityType<? extends MeadowLoper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivestockAttributes(10.0, 0.25);
    }

    @Override
    protected Item breedingFood() {
        return Items.WHEAT;
    }

    @Override
    public boolean canMate(Animal other) {
        // One class serves several types, so the type decides who pairs up.
        return other.getType() == getType() && super.canMate(other);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The young are of this parent's own type: a strutter begets a strutter.
        return (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
    }
}
