/*
 * Grows nyx crystal clusters beside a budding block on random ticks. Each tick rolls against
 * BuddingRules, passing whether a flare is in progress, then picks one of the six faces and either
 * starts a cluster there or advances the one already there. Any other block on that face ends the
 * tick.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.BuddingRules;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;

/**
 * Budding crystal that grows nyx crystal clusters on its faces on random ticks; whether a
 * tick grows depends on {@link BuddingRules} and on a flare being up.
 */
public class BuddingNyxCrystalBlock extends HalfTransparentBlock {

    public static final MapCodec<BuddingNyxCrystalBlock> CODEC =
            BlockCodecs.simple(BuddingNyxCrystalBlock::new);

    public BuddingNyxCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BuddingNyxCrystalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean flare = PlanetWeather.event(level) == WeatherEvent.FLARE;
        // The roll is uniform from 0 to ROLL minus one, and a failed check returns before any
        // neighbouring block is read.
        if (!BuddingRules.grows(random.nextInt(BuddingRules.ROLL), flare)) {
            return;
        }
        Direction face = Direction.getRandom(random);
        BlockPos target = pos.relative(face);
        BlockState at = level.getBlockState(target);
        NyxCrystalClusterBlock cluster = NyxaraContent.NYX_CRYSTAL_CLUSTER.get();

        int current;
        if (at.isAir()) {
            current = -1; // no cluster on this face yet
        } else if (at.is(cluster) && at.getValue(NyxCrystalClusterBlock.FACING) == face) {
            current = at.getValue(NyxCrystalClusterBlock.STAGE);
        } else {
            return; // something else occupies that face
        }
        // BuddingRules decides the stage that follows current, with an empty face counted as -1;
        // when it returns current unchanged nothing is written and no block update is sent.
        int next = BuddingRules.next(current);
        if (next != current) {
            level.setBlockAndUpdate(target, cluster.defaultBlockState()
                    .setValue(NyxCrystalClusterBlock.FACING, face)
                    .setValue(NyxCrystalClusterBlock.STAGE, next));
        }
    }
}
