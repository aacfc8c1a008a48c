/*
 * Applies one of two contact hazards, fixed per instance, to living entities standing on the
 * block. It acts server side only and never on entities that PlanetHazards counts as native.
 * Poison is added only when the entity has none, and heat damage is limited to the game ticks
 * HeatContactRules selects.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.ContactHazardRules;
import za.co.weldedor.nerospace.block.rules.HeatContactRules;
import za.co.weldedor.nerospace.world.planet.PlanetHazards;

/**
 * A block that harms non-native living entities stepping on it: poison unless they
 * wear sealed boots, heat damage unless they wear heat boots.
 */
public class ContactHazardBlock extends Block {

    public enum Hazard { POISON, HEAT }

    public static final MapCodec<ContactHazardBlock> CODEC =
            BlockCodecs.simple(p -> new ContactHazardBlock(p, Hazard.POISON));

    private final Hazard hazard;

    public ContactHazardBlock(final Properties properties, final Hazard hazard) {
        super(properties);
        this.hazard = hazard;
    }

    @Override
    protected MapCodec<? extends ContactHazardBlock> codec() {
        return CODEC;
    }

    public Hazard hazard() {
        return hazard;
    }

    @Override
    public void stepOn(final Level level, final BlockPos pos, final BlockState state, final Entity entity) {
        if (level instanceof final ServerLevel server && entity instanceof final LivingEntity living
                && !PlanetHazards.isNative(entity)) {
            switch (hazard) {
                case POISON -> {
                    if (ContactHazardRules.poison(true, BlockSuits.sealedBoots(entity))
                            && !living.hasEffect(MobEffects.POISON)) {
                        living.addEffect(new MobEffectInstance(MobEffects.POISON,
                                ContactHazardRules.POISON_TICKS, ContactHazardRules.POISON_AMPLIFIER));
                    }
                }
                case HEAT -> {
                    final float dmg = HeatContactRules.damage(true, BlockSuits.heatBoots(entity));
                    // Damage needs both a positive amount after the boots check and a tick chosen
                    // by game time, so standing here does not hurt on every tick.
                    if (dmg > 0F && HeatContactRules.dueThisTick(server.getGameTime())) {
                        living.hurtServer(server, server.damageSources().hotFloor(), dmg);
                    }
                }
                default -> { }
            }
        }
        // The superclass call runs for every entity, including natives and client-side calls.
        super.stepOn(level, pos, state, entity);
    }
}
