/*
 * Explosive ice driven by scheduled ticks. Placement and neighbour updates arm a scan. Each scan
 * searches a cube around the block for fire or lava. A flame that is found is weighed by
 * MethaneRules against a count of recent blasts in the same chunk, held in a static map shared by
 * all levels. A scan that does not ignite schedules the next one, so once armed the block keeps
 * ticking until it explodes or is removed. Ignition removes the block first and then explodes at
 * its centre.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.MethaneRules;
import za.co.weldedor.nerospace.block.rules.TickBootstrapRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Ice holding a methane pocket. A flame (fire or lava) within {@link MethaneRules#IGNITE_DISTANCE}
 * blocks sets it off: the ice is consumed in an explosion. Each chunk allows only a few explosions
 * per {@link MethaneRules#CHAIN_WINDOW_TICKS} ticks, so a field of ice goes off in a capped chain.
 * The explosions break blocks only when the config allows it.
 *
 * <p>The block looks for flames on a scheduled tick {@link MethaneRules#SCAN_INTERVAL_TICKS} after
 * it is placed or a neighbour changes, and keeps looking every interval until it goes off.
 */
public class MethaneIceBlock extends Block {

    public static final MapCodec<MethaneIceBlock> CODEC = BlockCodecs.simple(MethaneIceBlock::new);

    /**
     * Game times of recent explosions, per dimension and packed chunk position. Shared by every
     * level; guarded by synchronizing on the map itself.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Deque<Long>>> BLASTS = new HashMap<>();

    public MethaneIceBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends MethaneIceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos,
                           final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        arm(level, pos);
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
            final Block neighbor, final Orientation orientation, final boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        arm(level, pos);
    }

    /**
     * The scan is scheduled SCAN_INTERVAL_TICKS after the triggering event. Client levels never
     * schedule.
     */
    private void arm(final Level level, final BlockPos pos) {
        // A pending scan is left alone, so repeated updates do not stack scans.
        if (!level.isClientSide()
                && TickBootstrapRules.shouldBootstrap(level.getBlockTicks().hasScheduledTick(pos, this))) {
            level.scheduleTick(pos, this, MethaneRules.SCAN_INTERVAL_TICKS);
        }
    }

    @Override
    protected void tick(final BlockState state, final ServerLevel level, final BlockPos pos,
                        final RandomSource random) {
        final int flame = nearestFlame(level, pos);
        if (flame < 0) {
            // Nothing burning nearby yet: scan again after the interval, so a flame lit within
            // range later (not only on a face) still ignites the pocket.
            level.scheduleTick(pos, this, MethaneRules.SCAN_INTERVAL_TICKS);
            return;
        }
        final long now = level.getGameTime();
        // The budget belongs to the chunk containing this block, so ice on either side of a chunk
        // border draws on different budgets.
        final long chunk = ChunkPos.pack(pos);
        synchronized (BLASTS) {
            // Both levels of the map are created on first use for a dimension and a chunk.
            final Deque<Long> recent = BLASTS.computeIfAbsent(level.dimension(), k -> new HashMap<>())
                    .computeIfAbsent(chunk, k -> new ArrayDeque<>());
            // Only explosions inside the sliding window count.
            while (!recent.isEmpty() && now - recent.peekFirst() >= MethaneRules.CHAIN_WINDOW_TICKS) {
                recent.pollFirst();
            }
            // The budget is measured after eviction. The cap is read from the config on each
            // check.
            final boolean budget = MethaneRules.chainBudgetLeft(recent.size(), NerospaceConfig.methaneChainCap());
            // The flame distance and the budget flag are both handed to MethaneRules.ignites. This
            // tick explodes only when it returns true.
            if (!MethaneRules.ignites(flame, budget)) {
                if (recent.isEmpty()) {
                    // An empty deque left after a refusal is removed, so chunks with no recent
                    // blasts do not keep map entries.
                    BLASTS.get(level.dimension()).remove(chunk);
                }
                // The flame is still there but the chunk is spent: look again next interval.
                level.scheduleTick(pos, this, MethaneRules.SCAN_INTERVAL_TICKS);
                return;
            }
            // The blast is recorded in the same locked section as the check, so no other holder of
            // the lock can see the count between the test and the new entry.
            recent.addLast(now);
        }
        // The pocket is consumed; removing it also wakes the ice next to it.
        level.removeBlock(pos, false);
        // The explosion is centred in the cell and has no source entity. With
        // ExplosionInteraction.NONE it breaks no blocks.
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, MethaneRules.POWER,
                NerospaceConfig.methaneIceBreaksBlocks() ? Level.ExplosionInteraction.BLOCK
                        : Level.ExplosionInteraction.NONE);
    }

    /**
     * Chebyshev distance to the nearest fire or lava within {@link MethaneRules#SCAN_RADIUS}, or
     * -1 when there is none. Unloaded cells are skipped.
     */
    private static int nearestFlame(final ServerLevel level, final BlockPos pos) {
        // Scans the (2r + 1)^3 cube around the block. Once a flame at distance best is found,
        // cells at that distance or farther are skipped, so the result can only go down and ends
        // as the smallest distance.
        final int r = MethaneRules.SCAN_RADIUS;
        int best = -1;
        final BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    final int d = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
                    // d == 0 is the ice block's own cell.
                    if (d == 0 || (best >= 0 && d >= best)) {
                        continue;
                    }
                    at.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (!level.isLoaded(at)) {
                        continue;
                    }
                    final BlockState s = level.getBlockState(at);
                    // Lava is matched by its fluid state, so flowing lava counts as well as a lava
                    // source.
                    if (s.is(BlockTags.FIRE) || s.getFluidState().is(FluidTags.LAVA)) {
                        best = d;
                    }
                }
            }
        }
        return best;
    }
}
