/*
 * A heat hazard block that checks its six neighbours for water on the server whenever it is placed
 * or a neighbour changes. It asks QuenchRules whether that water is enough, and if so replaces
 * itself with the state from its quenchedTo supplier and sends smoke particles. The supplier is
 * called only at the moment of quenching, so it may return a block that is registered after this
 * one.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.QuenchRules;

/**
 * A hot floor ({@link ContactHazardBlock.Hazard#HEAT}) that water puts out: when water touches any
 * of its faces it smokes and turns into its quenched form. When water quenches is
 * {@link QuenchRules}.
 */
public class QuenchableHazardBlock extends ContactHazardBlock {

    /**
     * Codec-built instances carry no quenched form, so water never changes them.
     */
    public static final MapCodec<QuenchableHazardBlock> CODEC =
            BlockCodecs.simple(p -> new QuenchableHazardBlock(p, null));

    /**
     * When this is null, quench returns before any water is read.
     */
    private final Supplier<BlockState> quenchedTo;

    /** @param quenchedTo the block this becomes once water touches it, or null to stay as it is */
    public QuenchableHazardBlock(final Properties properties, final Supplier<BlockState> quenchedTo) {
        super(properties, Hazard.HEAT);
        this.quenchedTo = quenchedTo;
    }

    @Override
    protected MapCodec<? extends QuenchableHazardBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos,
                           final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Checking on placement as well means a block set down beside water turns at once, without
        // waiting for a neighbour update.
        quench(level, pos);
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
            final Block neighbor, final Orientation orientation, final boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        quench(level, pos);
    }

    private void quench(final Level level, final BlockPos pos) {
        // Client levels and a null quenchedTo both return before any neighbour read.
        if (!(level instanceof final ServerLevel server) || quenchedTo == null) {
            return;
        }
        // Indexed by get3DDataValue. Any water counts, source or flowing, and waterlogged blocks
        // too.
        final boolean[] water = new boolean[6];
        for (final Direction d : Direction.values()) {
            water[d.get3DDataValue()] = server.getFluidState(pos.relative(d)).is(FluidTags.WATER);
        }
        if (!QuenchRules.quenches(water)) {
            return;
        }
        // The new state replaces this block and updates its neighbours. The smoke is sent only
        // after the change.
        server.setBlockAndUpdate(pos, quenchedTo.get());
        // Smoke rises from the top face.
        server.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                QuenchRules.SMOKE_PARTICLES, 0.3, 0.1, 0.3, 0.02);
    }
}
