// Stand-in for Minecraft's Mob (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A living entity with goals. {@link #registerGoals()} runs from the constructor; the goal
 * selectors tick on the server in {@link #aiStep()}.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private boolean persistenceRequired;
    protected final LookControl lookControl = new LookControl(this);
    protected final JumpControl jumpControl = new JumpControl(this);
    protected final PathNavigation navigation = new PathNavigation(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Runs on both sides here; the game registers goals only when the level is a server level.
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    @Override
    public void aiStep() {
        if (!level().isClientSide() && !isDeadOrDying()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
            lookControl.tick();
            jumpControl.tick();
        }
        super.aiStep();
    }

    /** Right-click on the mob; nothing happens unless a subclass reacts. */
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitLocation) {
        // Name tags and leads are not handled before mobInteract, as they are in the game's
        // interact.
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    public boolean removeWhenFarAway(double distanceSqr) {
        return true;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }
}
