/*
 * Turns this ice into water when heat is next to it. Both onPlace and neighborChanged call melt.
 * On the server, melt asks EuropaHeat.heatAround for the surrounding heat, reduces it with
 * MeltRules.anyHeat and lets MeltRules.melts decide. A melt replaces the block with default water
 * and sends cloud particles from the block's centre.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.MeltRules;

/**
 * Europa ice that melts into water, with a puff of steam, as soon as a heat source
 * ({@link EuropaHeat#isHeat}) touches one of its faces. It is checked when it is placed and
 * whenever a neighbour changes; the decision is {@link MeltRules}.
 */
public class MeltingIceBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the block from its properties.
     */
    public static final MapCodec<MeltingIceBlock> CODEC = BlockCodecs.simple(MeltingIceBlock::new);

    public MeltingIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends MeltingIceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // melt runs after the parent's placement handling, so ice placed against heat turns to
        // water at once.
        super.onPlace(state, level, pos, oldState, movedByPiston);
        melt(level, pos);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor,
            Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        // Any neighbour change repeats the check, so heat placed beside existing ice melts it too.
        melt(level, pos);
    }

    private static void melt(Level level, BlockPos pos) {
        // Clients return at once; the server changes the block, and the particles it sends reach
        // the clients.
        if (!(level instanceof ServerLevel server)) return;
        // This block is always Europa ice, so only the heat around it decides.
        if (!MeltRules.melts(true, MeltRules.anyHeat(EuropaHeat.heatAround(server, pos)))) return;
        // setBlockAndUpdate notifies the neighbours, so surrounding blocks react to the ice being
        // gone.
        server.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        // Particles start at the block's centre (+0.5 on each axis) and spread 0.3 either way with
        // speed 0.02.
        server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                MeltRules.STEAM_PARTICLES, 0.3, 0.3, 0.3, 0.02);
    }
}
