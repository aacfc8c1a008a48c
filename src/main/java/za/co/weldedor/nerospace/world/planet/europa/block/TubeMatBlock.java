/*
 * Spreads the mat on random ticks. randomTick first rolls VentBloomRules.attempts and then
 * requires liquid directly above the mat. It then scans a box around the mat once, counting mats
 * and looking for an active hydrothermal vent, and VentBloomRules.maySpread decides from the
 * result. If spreading is allowed, one random cell in the surrounding 3x3x3 gets a new mat when
 * that cell holds liquid and the block below it is sturdy on top.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.VentBloomRules;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/**
 * Glowing tube-worm mat. A mat under liquid spreads over the sea floor while an active
 * hydrothermal vent is within reach, until the colony around it is full ({@link VentBloomRules}).
 */
public class TubeMatBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the block from its properties.
     */
    public static final MapCodec<TubeMatBlock> CODEC = BlockCodecs.simple(TubeMatBlock::new);

    public TubeMatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends TubeMatBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Submersion is not part of the state, so every mat ticks and randomTick checks it.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The cheap roll comes first; the box scan below runs on one tick in four at most.
        if (!VentBloomRules.attempts(random.nextFloat())) return;
        // Submersion is judged only by the block directly above the mat.
        boolean submerged = EuropaHeat.isLiquid(level.getBlockState(pos.above()));
        if (!submerged) return;

        // One pass over the box counts the colony and looks for an active vent.
        boolean vent = false;
        // The mat's own cell lies in the box, so the count is always at least 1.
        int colony = 0;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        int r = VentBloomRules.RANGE;
        // For example, RANGE 2, BAND_DOWN 1 and BAND_UP 1 give a 5x3x5 box of 75 cells.
        for (int dy = -VentBloomRules.BAND_DOWN; dy <= VentBloomRules.BAND_UP; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    at.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    // Unloaded cells are neither counted nor searched for a vent.
                    if (!level.isLoaded(at)) continue;
                    BlockState s = level.getBlockState(at);
                    if (s.is(this)) {
                        colony++;
                    } else if (s.is(EuropaContent.HYDROTHERMAL_VENT.get()) && s.getValue(HydrothermalVentBlock.ACTIVE)) {
                        vent = true;
                    }
                }
            }
        }
        // submerged is passed as true because a dry mat has already returned above.
        if (!VentBloomRules.maySpread(true, vent, colony)) return;

        // A random neighbouring cell that is liquid and rests on a sturdy floor takes a new mat.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        // Each axis offset is -1, 0 or 1, so the target can be the mat's own cell. That cell is
        // not liquid, so such a tick ends here without placing anything.
        if (!level.isLoaded(target) || !EuropaHeat.isLiquid(level.getBlockState(target))) return;
        BlockPos floor = target.below();
        // The new mat needs a floor whose top face is sturdy, so mats never appear hanging over
        // open liquid.
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) return;
        // setBlockAndUpdate notifies the new mat's neighbours.
        level.setBlockAndUpdate(target, defaultBlockState());
    }
}
