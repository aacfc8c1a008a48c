package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.Caps;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;

/**
 * A block whose {@code FLARING} state is switched on when a weather event starts and off when it
 * ends, best-effort over loaded blocks near players.
 */
public class WeatherFlipBlock extends Block {
    public static final MapCodec<WeatherFlipBlock> CODEC = BlockCodecs.simple(WeatherFlipBlock::new);
    public static final BooleanProperty FLARING = BooleanProperty.create("flaring");

    public WeatherFlipBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts off; only the weather hooks switch it on.
        registerDefaultState(stateDefinition.any().setValue(FLARING, false));
    }

    @Override
    protected MapCodec<? extends WeatherFlipBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FLARING);
    }

    /**
     * Queue a scan that sets {@code FLARING} to {@code on} on every loaded instance near the players.
     * Returns the number of chunks queued.
     */
    public int flipAll(ServerLevel level, boolean on) {
        return WeatherScan.forEachLoadedBlock(level,
                s -> s.is(this) && s.getValue(FLARING) != on,
                Caps.lower(256, NerospaceConfig.dawnbandCap()),
                (pos, s) -> level.setBlock(pos.immutable(), s.setValue(FLARING, on), Block.UPDATE_CLIENTS));
    }

    /** Registers a weather effect for {@code event} that flips this block on at start and off at end. */
    public static void register(WeatherEvent event, Supplier<? extends WeatherFlipBlock> block) {
        // The block is fetched through the supplier only when the event fires, so this can be
        // called before the block is registered. The chunk count from flipAll is ignored.
        WeatherEffects.Registry.register(event, new WeatherEffects() {
            @Override
            public void onStart(ServerLevel level, WeatherMachine weather) {
                block.get().flipAll(level, true);
            }

            @Override
            public void onEnd(ServerLevel level, WeatherEvent ended) {
                block.get().flipAll(level, false);
            }
        });
    }
}
