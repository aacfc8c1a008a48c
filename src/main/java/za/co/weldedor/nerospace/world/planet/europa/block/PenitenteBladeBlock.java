/*
 * Changes what happens when an entity lands on the blade. fallOn gives BladeRules.damageFactor the
 * fall distance and whether PlanetHazards counts the entity as native, then applies ordinary fall
 * damage with that factor. On the server it also destroys the block when BladeRules.breaks accepts
 * the distance.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.BladeRules;
import za.co.weldedor.nerospace.world.planet.PlanetHazards;

/**
 * A blade of sublimated ice. Landing on it from {@link BladeRules#MIN_FALL} blocks or more breaks
 * it, and such a landing hurts non-natives half again as much; natives take no fall damage on it.
 */
public class PenitenteBladeBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the block from its properties.
     */
    public static final MapCodec<PenitenteBladeBlock> CODEC = BlockCodecs.simple(PenitenteBladeBlock::new);

    public PenitenteBladeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends PenitenteBladeBlock> codec() {
        return CODEC;
    }

    /**
     * The damage runs on both sides; only the breaking is limited to the server.
     */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Replaces the parent's fall damage, which would otherwise apply the plain factor of 1.
        entity.causeFallDamage(fallDistance, BladeRules.damageFactor(fallDistance, PlanetHazards.isNative(entity)),
                entity.damageSources().fall());
        // Only the server breaks the blade; the breaker is the entity that landed.
        if (level instanceof ServerLevel server && BladeRules.breaks(fallDistance)) {
            // true makes the broken blade drop its loot.
            server.destroyBlock(pos, true, entity);
        }
    }
}
