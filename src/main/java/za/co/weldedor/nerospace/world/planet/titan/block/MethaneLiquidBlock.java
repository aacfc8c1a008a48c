package za.co.weldedor.nerospace.world.planet.titan.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.PlanetHazards;
import za.co.weldedor.nerospace.world.planet.titan.MethaneRules;

/**
 * The liquid methane of Titan's lakes. Living things standing in it are
 * chilled through the freezing counter unless {@link MethaneRules} spares
 * them, and any fire on them goes out.
 */
public class MethaneLiquidBlock extends LiquidBlock {

    public MethaneLiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    /** Chills and extinguishes living entities whose block position is this block. */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effects, boolean isPrecise) {
        // entityInside runs for every block the entity's box overlaps, so matching the entity's
        // own block position chills it once per tick, not once per overlapped block. The
        // server-only check keeps frozen ticks and fire changes off the client.
        if (!level.isClientSide() && pos.equals(entity.blockPosition())
                && entity instanceof LivingEntity living) {
            boolean player = living instanceof ServerPlayer;
            // Only server players have a suit class. Every other living entity passes null and is
            // judged by its native status.
            var suitClass = player
                    ? OxygenManager.suitClass((ServerPlayer) living)
                    : null;
            if (MethaneRules.chills(player, suitClass, PlanetHazards.isNative(living))) {
                living.setTicksFrozen(MethaneRules.frozenTicksAfter(
                        living.getTicksFrozen(), living.getTicksRequiredToFreeze()));
            }
            // Liquid methane puts out any fire.
            if (living.isOnFire()) {
                living.clearFire();
            }
        }
        // The parent's inside effects still run for every entity, including non-living ones and
        // client-side calls.
        super.entityInside(state, level, pos, entity, effects, isPrecise);
    }
}
