/*
 * Supplies the common behaviour of terraformed-planet livestock: an attribute builder, a goal list
 * and food matching. Subclasses name breedingFood, and both the tempt goal and breeding reach it
 * through isFood, so one item drives both following and mating. The goal priorities run from
 * survival (floating, panicking) through breeding and tempting down to idle looking.
 */
package za.co.weldedor.nerospace.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The shared body of the livestock a terraformed planet gets: a grazing animal that wanders,
 * panics when hurt, follows a player holding its food, and breeds on that food. Each planet's
 * creature names its food and its offspring, and adds its own quirks on top.
 */
public abstract class TerraformLivestock extends Animal {

    protected TerraformLivestock(EntityType<? extends TerraformLivestock> type, Level level) {
        super(type, level);
    }

    /** The plain animal attributes with the creature's own health and walking speed. */
    public static AttributeSupplier.Builder createLivestockAttributes(double health, double speed) {
        // Starts from the vanilla animal attributes and overrides only health and speed.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.MOVEMENT_SPEED, speed);
    }

    /** The item this creature breeds on, and follows a player for. */
    protected abstract Item breedingFood();

    /**
     * The livestock brain. Priority 4 is left free for a creature's own goal.
     */
    @Override
    protected void registerGoals() {
        // A lower number means a higher priority, so floating outranks panic, breeding and
        // tempting and the animal keeps its head above water while doing any of them.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.25));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // The false flag means a quick player movement does not scare the animal away; the speed
        // of 1.2 is a little above its stroll speed of 1.0.
        goalSelector.addGoal(3, new TemptGoal(this, 1.2, this::isFood, false));
        // FollowParentGoal acts only for young animals, keeping them near an adult of their own
        // kind.
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Asked on every call, so a food looked up at run time (see DuneDrifter) is seen at once.
        return stack.is(breedingFood());
    }
}
