package za.co.weldedor.nerospace.api.optics;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import za.co.weldedor.nerospace.block.rules.RefractRules;
import za.co.weldedor.nerospace.registry.ModTags;

/**
 * Beam geometry: which way a refractor block turns a beam travelling in a
 * given direction, based on the block's {@code FACING}.
 */
public final class BeamRefraction {

    private BeamRefraction() {}

    /**
     * The direction a beam travelling {@code in} leaves {@code state} in, or
     * {@code in} unchanged when {@code state} is not a faced beam-refraction block.
     */
    public static Direction deflect(Direction in, BlockState state) {
        // Null inputs, non-refractor blocks and refractors without FACING all pass the beam on
        // unchanged.
        if (in == null || state == null
                || !state.is(ModTags.Blocks.BEAM_REFRACTORS)
                || !state.hasProperty(BlockStateProperties.FACING)) {
            return in;
        }
        Direction facing = state.getValue(BlockStateProperties.FACING);
        // RefractRules works on 3D data values, so both directions are converted and the result is
        // mapped back to a Direction.
        return Direction.from3DDataValue(
                RefractRules.outDirection(in.get3DDataValue(), facing.get3DDataValue()));
    }
}
