/*
 * Makes connected raft ice collapse into falling blocks when its group loses support. A neighbour
 * change on the server schedules a tick. The tick flood-fills the connected ice with collect and
 * records, for each member, its packed position, its height and whether the block below holds it.
 * It passes these, with the cut-short flag, to RaftFallRules.plan. Any positions the plan returns
 * fall only if takeBudget grants this chunk a slot for the current game tick; otherwise the tick
 * is rescheduled. The per-level Budget map is the only state shared between calls.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.RaftFallRules;

/** Pack ice: sturdy while a thick raft holds it, crumbles into falling blocks when it does not. */
public class RaftIceBlock extends Block {
    public static final MapCodec<RaftIceBlock> CODEC = BlockCodecs.simple(RaftIceBlock::new);

    /** Fall-plans carried out per chunk in the current game tick, per level. */
    private static final Map<ServerLevel, Budget> BUDGETS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Per-level tally that resets lazily: gameTime holds the tick the counts belong to, and plans
     * maps a packed chunk key to how many fall-plans have run in that chunk during that tick.
     */
    private static final class Budget {
        private long gameTime = Long.MIN_VALUE;
        private final Map<Long, Integer> plans = new HashMap<>();
    }

    public RaftIceBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends RaftIceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
            final Block neighbor, final Orientation orientation, final boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        // Client levels never schedule, so the collapse check runs only in tick on the server,
        // RaftFallRules.CHECK_DELAY ticks later.
        if (level instanceof ServerLevel) level.scheduleTick(pos, this, RaftFallRules.CHECK_DELAY);
    }

    @Override
    protected void tick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        final List<BlockPos> group = new ArrayList<>();
        // collect adds pos first and then grows breadth-first, so index 0 is always this block;
        // the three arrays below run parallel to group.
        final boolean truncated = collect(level, pos, group);
        final long[] keys = new long[group.size()];
        final int[] ys = new int[group.size()];
        final boolean[] supported = new boolean[group.size()];
        for (int i = 0; i < keys.length; i++) {
            final BlockPos member = group.get(i);
            keys[i] = member.asLong();
            ys[i] = member.getY();
            // A member above an unloaded position counts as supported.
            if (!level.isLoaded(member.below())) {
                supported[i] = true;
            } else {
                final BlockState below = level.getBlockState(member.below());
                // A block at or below the level's minimum Y counts as held by the world floor.
                // Otherwise support needs a block that is not raft ice and that
                // FallingBlock.isFree does not report as passable, so ice resting on ice is not
                // held.
                supported[i] = member.getY() <= level.getMinY() || (!below.is(this) && !FallingBlock.isFree(below));
            }
        }

        final long[] falls = RaftFallRules.plan(keys, ys, supported, truncated);
        // An empty plan costs nothing from the chunk's budget.
        if (falls.length == 0) return;
        if (!takeBudget(level, pos)) {
            level.scheduleTick(pos, this, RaftFallRules.CHECK_DELAY); // over budget: retry later
            return;
        }
        // Each target is read again because an earlier fall in this loop may already have replaced
        // it; anything no longer raft ice is skipped.
        for (final long packed : falls) {
            final BlockPos target = BlockPos.of(packed);
            final BlockState current = level.getBlockState(target);
            if (current.is(this)) FallingBlockEntity.fall(level, target, current);
        }
    }

    /** Flood-fills the connected raft ice up to the 6-block cap; true = the search was cut short. */
    private boolean collect(final ServerLevel level, final BlockPos start, final List<BlockPos> out) {
        final Deque<BlockPos> queue = new ArrayDeque<>();
        out.add(start.immutable());
        queue.add(start.immutable());
        // Each member is polled once and its six neighbours are probed; out also serves as the
        // visited set through a linear contains.
        while (!queue.isEmpty()) {
            final BlockPos at = queue.poll();
            for (final Direction direction : Direction.values()) {
                final BlockPos next = at.relative(direction);
                // An unloaded neighbour is unknown: treat the group as cut short.
                if (!level.isLoaded(next)) return true;
                if (out.contains(next) || !level.getBlockState(next).is(this)) continue;
                // The cap is checked only when a new member would be added, so a group of exactly
                // CAP blocks with no further ice completes and returns false.
                if (out.size() >= RaftFallRules.CAP) return true; // past the cap
                out.add(next);
                queue.add(next);
            }
        }
        return false;
    }

    private static boolean takeBudget(final ServerLevel level, final BlockPos pos) {
        final Budget budget = BUDGETS.computeIfAbsent(level, l -> new Budget());
        synchronized (budget) {
            final long now = level.getGameTime();
            if (budget.gameTime != now) {
                budget.gameTime = now;
                budget.plans.clear();
            }
            // Packs chunk X (block X shifted right by 4) into the low 32 bits and chunk Z into the
            // high 32; masking stops a negative index from sign-extending over the other half.
            // Example: x = -1, z = 17 gives chunk X -1 as 0xFFFFFFFF and chunk Z 1 as 1 << 32.
            final long chunk = ((pos.getX() >> 4) & 0xFFFFFFFFL)
                    | (((pos.getZ() >> 4) & 0xFFFFFFFFL) << 32);
            final int used = budget.plans.getOrDefault(chunk, 0);
            // A refused request leaves the chunk's count unchanged.
            if (!RaftFallRules.allowed(used)) return false;
            budget.plans.put(chunk, used + 1);
            return true;
        }
    }
}
