package za.co.weldedor.nerospace.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks a block as eligible for storm drift ({@link DriftWeather}); player-placed
 * copies never drift.
 */
public class DriftingBlock extends PlacedFlagBlock {

    public DriftingBlock(final Properties properties) {
        super(properties);
    }

    /**
     * Only this exact block qualifies, and never a copy flagged as player-placed.
     */
    public boolean drifts(final BlockState state) {
        return state.is(this) && !playerPlaced(state);
    }
}
