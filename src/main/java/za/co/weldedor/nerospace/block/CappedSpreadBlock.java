/*
 * A block that tries to copy itself into one random neighbouring cell on each random tick. The
 * copy is made only when the target is loaded air, the block under the target is rootable, and
 * SporeSpreadRules accepts the chunk's current count, the configured cap, the weather and a random
 * roll. A successful copy also raises the per-chunk count in ChunkSpreadCounter. When a living
 * entity steps on the block on the server, it may get nausea, depending on SporeContactRules and
 * whether BlockSuits reports a sealed helmet.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SporeContactRules;
import za.co.weldedor.nerospace.block.rules.SporeSpreadRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Spore growth that spreads onto nearby soil on random ticks, faster during a spore bloom, with
 * the amount per chunk tracked by {@link ChunkSpreadCounter} and capped by config
 * ({@link SporeSpreadRules}). Walking on it brings on nausea unless a sealed helmet is worn.
 */
public class CappedSpreadBlock extends Block {

    /**
     * The codec builds the block from its properties alone, because the block has no other
     * constructor state.
     */
    public static final MapCodec<CappedSpreadBlock> CODEC = BlockCodecs.simple(CappedSpreadBlock::new);

    public CappedSpreadBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends CappedSpreadBlock> codec() {
        return CODEC;
    }

    /**
     * Each random tick makes at most one attempt. A failed check leaves the world and the counter
     * unchanged.
     */
    @Override
    protected void randomTick(final BlockState state, final ServerLevel level, final BlockPos pos,
                              final RandomSource random) {
        // A random cell in the 3x3x3 around this one; only an air cell over rootable soil takes a
        // new copy.
        final BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        // Each offset is -1, 0 or 1, so the target can be this block's own cell, and that cell
        // fails the air test. Unloaded targets are rejected before any block is read.
        if (!level.isLoaded(target) || !level.getBlockState(target).isAir()) {
            return;
        }
        final boolean onSoil = level.getBlockState(target.below()).is(ModTags.Blocks.XERTZ_ROOTABLE);
        final boolean bloom = PlanetWeather.event(level) == WeatherEvent.SPORE_BLOOM;
        // The count is read for this block's chunk; the increment uses the target's own chunk.
        final int count = ChunkSpreadCounter.count(level, pos, this);
        // The last argument is a roll from 0 to ONE_IN - 1. The cap is read from the config on
        // every tick, so a config change applies at once.
        if (SporeSpreadRules.canSpread(onSoil, count, NerospaceConfig.sporeMossCap(), bloom,
                random.nextInt(SporeSpreadRules.ONE_IN))) {
            level.setBlockAndUpdate(target, defaultBlockState());
            // The counter is raised only after the block has been set, so a refused attempt never
            // counts against the chunk.
            ChunkSpreadCounter.increment(level, target, this);
        }
    }

    /**
     * Effects are applied on the server only. Client calls, and entities that are not living, fall
     * straight through to the default stepOn.
     */
    @Override
    public void stepOn(final Level level, final BlockPos pos, final BlockState state, final Entity entity) {
        // Nausea is added only when none is active, so standing on it does not keep resetting it.
        if (level instanceof ServerLevel && entity instanceof final LivingEntity living
                && SporeContactRules.nausea(BlockSuits.sealedHelmet(entity))
                && !living.hasEffect(MobEffects.NAUSEA)) {
            // Amplifier 0 is the lowest effect level. The effect lasts MOSS_NAUSEA_TICKS ticks.
            living.addEffect(new MobEffectInstance(MobEffects.NAUSEA, SporeContactRules.MOSS_NAUSEA_TICKS, 0));
        }
        super.stepOn(level, pos, state, entity);
    }
}
