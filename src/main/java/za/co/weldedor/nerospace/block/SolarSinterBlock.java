package za.co.weldedor.nerospace.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.rules.SolarSinterRules;
import za.co.weldedor.nerospace.world.planet.PlanetClock;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * A block that, once placed by a player, can fuse into its sintered form under open sky in
 * daylight. The conditions are {@link SolarSinterRules}.
 */
public class SolarSinterBlock extends PlacedFlagBlock {
    /** The state this block turns into when it sinters. */
    private final Supplier<BlockState> sintered;

    public SolarSinterBlock(BlockBehaviour.Properties properties, Supplier<BlockState> sintered) {
        super(properties);
        this.sintered = sintered;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Blocks not placed by a player never receive random ticks, so they never sinter.
        return SolarSinterRules.ticks(playerPlaced(state));
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Being on Luna is decided by comparing this level's dimension key with the Luna
        // dimension.
        boolean onLuna = level.dimension().equals(Planets.LUNA.dimension());
        // Sky access is checked from the cell above, so any block covering it prevents sintering.
        if (SolarSinterRules.canSinter(playerPlaced(state), level.canSeeSky(pos.above()),
                PlanetClock.daylight(level), onLuna)
                && SolarSinterRules.rolled(random.nextInt(SolarSinterRules.ONE_IN))) {
            // The block is replaced outright by the supplied sintered state.
            level.setBlockAndUpdate(pos, sintered.get());
        }
    }
}
