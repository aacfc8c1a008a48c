/*
 * Keeps a per-level store of gravity-override positions in step with the blocks actually present.
 * Placement writes this block's position and Kind into the store returned by
 * BlockGravityOverrides.get. Removal erases the position. A random tick rewrites it whenever the
 * store no longer contains it. Because of this, a position the store missed heals on a later
 * random tick.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules;
import za.co.weldedor.nerospace.block.rules.TickBootstrapRules;
import za.co.weldedor.nerospace.block.world.BlockGravityOverrides;

/**
 * A block that bends gravity in the column above it. Its column is held in the level's
 * {@link BlockGravityOverrides}: registered when the block is placed, dropped when it is removed,
 * and registered again by a random tick when missing (for example after world generation). The
 * column's shape and factor are its {@link BlockGravityRules.Kind}.
 */
public class GravityOverrideBlock extends Block {

    /** Codec-built instances carry the SHARD kind. */
    public static final MapCodec<GravityOverrideBlock> CODEC =
            BlockCodecs.simple(p -> new GravityOverrideBlock(p, BlockGravityRules.Kind.SHARD));

    /**
     * Fixed for each block instance, and every position this block registers carries it. Different
     * kinds therefore need separate block instances.
     */
    private final BlockGravityRules.Kind kind;

    public GravityOverrideBlock(final BlockBehaviour.Properties properties, final BlockGravityRules.Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    protected MapCodec<? extends GravityOverrideBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos,
                           final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Client levels are skipped, so only the server's store is ever written.
        if (level instanceof final ServerLevel server) {
            // A full chunk refuses the registration; the random tick tries again later.
            BlockGravityOverrides.get(server).register(pos, kind);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(final BlockState state, final ServerLevel level,
                                               final BlockPos pos, final boolean movedByPiston) {
        // The position is released whether or not a piston moved the block, so the store never
        // keeps an entry for a cell this block has left.
        BlockGravityOverrides.get(level).unregister(pos);
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    @Override
    protected void randomTick(final BlockState state, final ServerLevel level, final BlockPos pos,
                              final RandomSource random) {
        // This is only a lookup of the level's store. The check below keeps a tick on an already
        // registered block from writing anything.
        final BlockGravityOverrides overrides = BlockGravityOverrides.get(level);
        // Registers only a column that is not held yet.
        if (TickBootstrapRules.shouldRegisterOverride(overrides.contains(pos))) {
            overrides.register(pos, kind);
        }
    }
}
