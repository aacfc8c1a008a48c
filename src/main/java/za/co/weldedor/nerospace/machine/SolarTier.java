/*
 * Stores each tier's unscaled peak and applies the config multiplier inside fePerTick, so the
 * multiplier is read on each call rather than stored.
 */
package za.co.weldedor.nerospace.machine;

import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Solar generator tiers and their peak output. The config's energy rate multiplier scales every
 * tier's output.
 */
public enum SolarTier {
    /** The tier of the station solar wing. */
    TIER_2(40);

    /** Peak FE per tick before the config multiplier. */
    private final int baseFePerTick;

    SolarTier(int baseFePerTick) {
        this.baseFePerTick = baseFePerTick;
    }

    /** Peak FE per tick, scaled by the config's energy rate multiplier and rounded. */
    public int fePerTick() {
        // Example: 40 × 1.5 = 60, while 40 × 0.33 = 13.2 rounds to 13.
        return (int) Math.round(baseFePerTick * NerospaceConfig.energyRateMultiplier());
    }
}
