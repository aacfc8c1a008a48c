// Stand-in for Minecraft's LivingEntity (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An entity with health, attributes, effects and equipment. Its attributes come from
 * {@link DefaultAttributes} for its type. Damage just lowers health; at 0 the entity is
 * dying and is removed 20 ticks later. Effects count down each tick and drop when done.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private BlockPos sleepingPos;
    public int hurtTime;
    public int hurtDuration = 10;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    /** Health, armour and the other attributes every living entity has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.STEP_HEIGHT);
    }

    // --- attributes ------------------------------------------------------------

    /** Null when this entity's type lacks the attribute. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    // --- health and damage ------------------------------------------------------

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        AttributeInstance max = getAttribute(Attributes.MAX_HEALTH);
        return max == null ? 20.0F : (float) max.getValue();
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // The source is ignored, so damage that bypasses invulnerability in the game is refused
        // here too.
        return isInvulnerable() || isRemoved();
    }

    /** Lowers health by the amount and remembers a living attacker; true if the hit landed. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying() || amount <= 0.0F) return false;
        // Fabric asks its damage event here (through a mixin in the real game).
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // The full amount comes off health: unlike the game, no armour, effects, absorption or
        // hurt cooldown lower it, and no knockback or sound follows.
        setHealth(health - amount);
        hurtTime = hurtDuration;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        // Only pose and riding change here: no loot drops, no kill credit and no Fabric
        // after-death event, all of which the game's die provides.
        setPose(Pose.DYING);
        ejectPassengers();
        stopRiding();
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    /** Falls further than the safe distance hurt one point per block over it, times the multiplier. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        AttributeInstance safe = getAttribute(Attributes.SAFE_FALL_DISTANCE);
        double over = fallDistance - (safe == null ? 3.0 : safe.getValue());
        int damage = (int) Math.ceil(over * multiplier);
        if (damage <= 0) return false;
        if (level() instanceof ServerLevel server) hurtServer(server, source, damage);
        return true;
    }

    // --- sounds -----------------------------------------------------------------

    protected SoundEvent getHurtSound(DamageSource source) {
        // Null here for both the hurt and the death sound, where the game defaults to its generic
        // hurt and death sounds.
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    // --- effects ----------------------------------------------------------------

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** Adds the effect, or merges it into the one already running. True if anything changed. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            // No attribute modifiers of the effect are applied and no start hook runs, unlike the
            // game's addEffect.
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return current.update(instance);
    }

    public boolean removeEffect(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext();) {
            if (!it.next().tick()) it.remove();
        }
    }

    // --- equipment --------------------------------------------------------------

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.EMPTY : stack;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // --- pose, rotation, sleeping -------------------------------------------------

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public List<Pose> getDismountPoses() {
        return List.of(Pose.STANDING);
    }

    public boolean isBaby() {
        return false;
    }

    public float getScale() {
        // The scale attribute is ignored; the game multiplies it into this age scale.
        return isBaby() ? 0.5F : 1.0F;
    }

    public boolean onClimbable() {
        return false;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        if (isPassenger()) stopRiding();
        // The bed block is not marked occupied, as it is in the game.
        sleepingPos = pos;
        setPose(Pose.SLEEPING);
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        sleepingPos = null;
        setPose(Pose.STANDING);
    }

    // --- ticking ----------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        tickEffects();
        aiStep();
        if (isDeadOrDying() && !isRemoved() && ++deathTime >= 20) remove(RemovalReason.KILLED);
    }

    /** Per-tick movement: travel by the current motion. */
    public void aiStep() {
        if (!isDeadOrDying()) travel(Vec3.ZERO);
    }

    /** Applies gravity (unless disabled) and moves by the motion, with a little drag. */
    public void travel(Vec3 input) {
        // Input and block friction are ignored: motion is damped by a fixed 0.91 sideways and 0.98
        // vertically, where the game scales input by movement speed and uses the friction of the
        // block below when on the ground.
        double gravity = getGravity();
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * 0.91, (v.y - gravity) * 0.98, v.z * 0.91);
    }

    @Override
    protected double getDefaultGravity() {
        return attributeOr(Attributes.GRAVITY, 0.08);
    }

    private double attributeOr(Attribute attribute, double fallback) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? fallback : instance.getValue();
    }
}
