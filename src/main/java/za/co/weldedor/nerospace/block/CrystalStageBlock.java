package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.Caps;
import za.co.weldedor.nerospace.block.rules.CrystalStageRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Grows on weather events, not on a random tick: it rides the {@link WeatherEffects}
 * onEnd hook, so the end of a registered event advances loaded crystals by
 * {@link CrystalStageRules}, which is told whether the block above sees the sky.
 */
public class CrystalStageBlock extends Block {

    public static final MapCodec<CrystalStageBlock> CODEC = BlockCodecs.simple(CrystalStageBlock::new);
    /**
     * Stage 3 is fully grown; growAll only picks up blocks below it.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, CrystalStageRules.MAX_STAGE);

    public CrystalStageBlock(final Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
    }

    @Override
    protected MapCodec<? extends CrystalStageBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    /** Advances loaded, not fully grown crystals, limited by the configured cap. */
    public int growAll(final ServerLevel level) {
        // The number of blocks visited is bounded by Caps.lower of 64 and the configured frost
        // crystal cap.
        return WeatherScan.forEachLoadedBlock(level,
                s -> s.is(this) && s.getValue(STAGE) < CrystalStageRules.MAX_STAGE,
                Caps.lower(CrystalStageRules.PER_CHUNK_CAP, NerospaceConfig.frostCrystalCap()),
                (pos, s) -> {
                    final int next = CrystalStageRules.nextStage(s.getValue(STAGE),
                            level.canSeeSky(pos.above()), true);
                    // Counts as a change only when the stage moves and setBlock succeeds. pos is
                    // copied with immutable() because the scan may hand out a reused position.
                    // Flag 2 updates clients without neighbour updates.
                    return next != s.getValue(STAGE)
                            && level.setBlock(pos.immutable(), s.setValue(STAGE, next), 2);
                });
    }

    /** Grows the block's crystals whenever the given event ends. */
    public static void register(final WeatherEvent event, final Supplier<? extends CrystalStageBlock> block) {
        // Each call registers a separate listener object.
        WeatherEffects.Registry.register(event, new WeatherEffects() {
            @Override
            public void onEnd(final ServerLevel level, final WeatherEvent ended) {
                // The block is looked up when the event ends, not at registration, so registering
                // can happen before the block exists.
                block.get().growAll(level);
            }
        });
    }
}
