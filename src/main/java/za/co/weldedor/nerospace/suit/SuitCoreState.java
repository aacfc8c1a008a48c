/*
 * Holds a suit chest's energy, RCS and heat as an immutable record. The codec and both withers all
 * build through normalized, so each decoded or updated state is clamped: energy to zero or more,
 * RCS to 0..RCS_CAPACITY and heat to 0..255.
 */
package za.co.weldedor.nerospace.suit;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Immutable energy, RCS and heat state carried by a suit chest.
 */
public record SuitCoreState(int energy, int rcs, int heat) {
    public static final SuitCoreState EMPTY = new SuitCoreState(0, 0, 0);

    public static final int RCS_CAPACITY = 2_000;

    /**
     * Absent fields default to 0 before normalized runs, so an empty map decodes to all-zero
     * values.
     */
    public static final Codec<SuitCoreState> CODEC = RecordCodecBuilder.create(instance -> instance
        .group(
            Codec.INT.optionalFieldOf("energy", 0).forGetter(SuitCoreState::energy),
            Codec.INT.optionalFieldOf("rcs", 0).forGetter(SuitCoreState::rcs),
            Codec.INT.optionalFieldOf("heat", 0).forGetter(SuitCoreState::heat)
        ).apply(instance, SuitCoreState::normalized));

    public static SuitCoreState normalized(Integer energy, Integer rcs, Integer heat) {
        return new SuitCoreState(clamp(energy, 0, Integer.MAX_VALUE), clamp(rcs, 0, RCS_CAPACITY), clamp(heat, 0, 255));
    }

    private static int clamp(Integer value, int min, int max) {
        // A null component falls to the lower bound, and then the value is pinned into [min, max];
        // for example, rcs 2500 becomes 2000.
        int v = value == null ? min : value;
        return Math.max(min, Math.min(max, v));
    }

    public SuitCoreState withEnergy(int next) {
        return normalized(next, this.rcs, this.heat);
    }

    public SuitCoreState withHeat(int next) {
        return normalized(this.energy, this.rcs, next);
    }
}
