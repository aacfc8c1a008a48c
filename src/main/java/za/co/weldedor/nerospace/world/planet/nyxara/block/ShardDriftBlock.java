/*
 * Damages living, non-native entities inside a shard layer. The checks run in order: server level,
 * living entity, not native, SharpRules.dueThisTick on the game time, then SharpRules.cuts with
 * whether the feet slot holds an item. Only when all of them pass does the entity take 1.0 generic
 * damage.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SharpRules;
import za.co.weldedor.nerospace.world.planet.PlanetHazards;

/**
 * A {@link SnowLayerBlock} of glass shards that cuts non-native living entities inside it,
 * depending on whether they wear something on their feet ({@link SharpRules}).
 */
public class ShardDriftBlock extends SnowLayerBlock {

    public static final MapCodec<ShardDriftBlock> CODEC =
            BlockCodecs.simple(ShardDriftBlock::new);

    public ShardDriftBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean isPrecise) {
        // dueThisTick depends only on game time, so every entity in a drift is cut on the same
        // ticks. Short-circuiting means the feet slot is read only when the earlier checks pass.
        if (level instanceof ServerLevel server
                && entity instanceof LivingEntity living
                && !PlanetHazards.isNative(entity)
                && SharpRules.dueThisTick(server.getGameTime())
                && SharpRules.cuts(true, !living.getItemBySlot(EquipmentSlot.FEET).isEmpty())) {
            living.hurtServer(server, server.damageSources().generic(), 1.0f);
        }
        // super keeps the normal snow-layer behaviour for every entity, whether it was hurt or
        // not.
        super.entityInside(state, level, pos, entity, effects, isPrecise);
    }
}
