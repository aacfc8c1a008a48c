/*
 * A transparent block whose LENS state follows the light emitted by its six neighbours. On the
 * server, placement and every neighbour change re-read all six faces and pass the emissions and
 * is-lens flags to LightLensRules.lensLevel. The result is written back only when it differs from
 * the current value. On the client, animateTick reads the synced LENS value to decide whether to
 * draw particles.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.LightLensRules;

/**
 * Lens glass: it glows one level brighter than the brightest light-emitting block touching it
 * ({@link LightLensRules}). Other lenses are not counted, so lenses never feed each other. From
 * {@link LightLensRules#SPARKLE_MIN} up it sparkles.
 */
public class LightLensBlock extends TransparentBlock {

    public static final MapCodec<LightLensBlock> CODEC = BlockCodecs.simple(LightLensBlock::new);

    /** The lens's own light level. */
    public static final IntegerProperty LENS = IntegerProperty.create("lens", 0, LightLensRules.MAX);

    public LightLensBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The block starts dark. The refocus in onPlace sets the real level as soon as the block
        // is placed.
        registerDefaultState(stateDefinition.any().setValue(LENS, 0));
    }

    @Override
    protected MapCodec<? extends LightLensBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LENS);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The level is computed after super.onPlace, once the block is in the world.
        refocus(state, level, pos);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor,
            Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        // Any single neighbour update triggers a re-read of all six faces, not only the face that
        // changed.
        refocus(state, level, pos);
    }

    private void refocus(BlockState state, Level level, BlockPos pos) {
        // The client never changes the state itself. It receives the server's new state through
        // the block update.
        if (level.isClientSide()) {
            return;
        }
        // Indexed by get3DDataValue. The light read is what each neighbour block emits, so the
        // lens's own glow, spread into the cells around it, never keeps it lit.
        int[] light = new int[6];
        boolean[] lens = new boolean[6];
        for (Direction d : Direction.values()) {
            BlockState n = level.getBlockState(pos.relative(d));
            light[d.get3DDataValue()] = n.getLightEmission();
            lens[d.get3DDataValue()] = n.getBlock() instanceof LightLensBlock;
        }
        int next = LightLensRules.lensLevel(light, lens);
        // An unchanged level causes no write, and so no block update and no neighbour
        // notifications.
        if (next != state.getValue(LENS)) {
            // UPDATE_ALL sends the new state to clients and notifies the neighbours, so an
            // adjacent lens runs refocus once more.
            level.setBlock(pos, state.setValue(LENS, next), Block.UPDATE_ALL);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!LightLensRules.sparkles(state.getValue(LENS))) {
            return;
        }
        // One sparkle at a random point of the block per display tick.
        level.addParticle(ParticleTypes.GLOW, pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(),
                pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
    }
}
