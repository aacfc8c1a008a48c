/*
 * Turns a hard landing on crazed crystal into a chain break. fallOn asks ShatterRules whether the
 * impact counts, applies the entity's fall damage, shows particles and plays a sound. It then asks
 * cascade for a breadth-first list of connected crazed crystal, capped at ShatterRules.CAP, and
 * destroys each block in it with drops. Player-placed crystal, as flagged by PlacedFlagBlock,
 * never joins the spread.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.PlacedFlagBlock;
import za.co.weldedor.nerospace.block.rules.ShatterRules;
import za.co.weldedor.nerospace.rocket.RocketEntity;

/**
 * Strained crystal that shatters when something lands on it hard enough. The break spreads to
 * connected, naturally placed crazed crystal, up to eight blocks in total.
 */
public class CrazedCrystalBlock extends PlacedFlagBlock {

    public static final MapCodec<CrazedCrystalBlock> CODEC =
            BlockCodecs.simple(CrazedCrystalBlock::new);

    public CrazedCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends CrazedCrystalBlock> codec() {
        return CODEC;
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Only living entities, falling blocks and rockets count as impactors.
        boolean impactor = entity instanceof LivingEntity
                || entity instanceof FallingBlockEntity
                || entity instanceof RocketEntity;
        // Client levels never shatter and fall through to super.fallOn; the player-placed flag of
        // the block landed on is passed to ShatterRules as well.
        if (level instanceof ServerLevel server
                && ShatterRules.shatters(fallDistance, impactor, playerPlaced(state))) {
            // Fall damage is applied here with ShatterRules' factor because this branch returns
            // before super.fallOn.
            entity.causeFallDamage(fallDistance, ShatterRules.fallDamageFactor(), entity.damageSources().fall());
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    ShatterRules.PARTICLES, 0.4, 0.1, 0.4, 0.05);
            server.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.0f, 0.8f);
            // destroyBlock with true drops items, and the landing entity is credited as the
            // breaker.
            for (BlockPos p : cascade(server, pos)) {
                server.destroyBlock(p, true, entity);
            }
            return;
        }
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    /**
     * Breadth-first search outward from start. Start is always in the result and counts toward
     * CAP, so with a CAP of 8 at most seven other blocks join. The out.contains check keeps any
     * block from being queued twice.
     */
    private List<BlockPos> cascade(ServerLevel level, BlockPos start) {
        List<BlockPos> out = new ArrayList<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        out.add(start);
        queue.add(start);
        Direction[] dirs = Direction.values();
        // The loop stops once the queue runs dry or the list reaches CAP, even if queued blocks
        // remain unexplored.
        while (!queue.isEmpty() && out.size() < ShatterRules.CAP) {
            BlockPos at = queue.poll();
            boolean[] crazed = new boolean[dirs.length];
            for (int i = 0; i < dirs.length; i++) {
                BlockPos n = at.relative(dirs[i]);
                BlockState s = level.getBlockState(n);
                // Player-placed crystal never joins the cascade.
                crazed[i] = !out.contains(n) && s.is(this) && !playerPlaced(s);
            }
            // ShatterRules chooses which marked neighbours to take within the remaining budget:
            // for example, 8 minus 3 gives 5 when three blocks are already collected.
            boolean[] take = ShatterRules.cascade(crazed, ShatterRules.CAP - out.size());
            for (int i = 0; i < dirs.length; i++) {
                if (take[i]) {
                    // Stored immutable so list entries and queue keys can't change after they are
                    // added.
                    BlockPos n = at.relative(dirs[i]).immutable();
                    out.add(n);
                    queue.add(n);
                }
            }
        }
        return out;
    }
}
