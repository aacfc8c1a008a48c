/*
 * Biome source that splits the world by x into west, band and east biomes, handing each lookup to
 * FixedXBands.sideAt. The band width comes from the datapack codec until bindWidth supplies a
 * runtime value, and bindSeed supplies the seed for the edge noise. Both bound values live in
 * volatile fields that are read on every lookup, and neither height nor the climate sampler
 * affects the choice.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

public final class FixedXBiomeSource extends BiomeSource {

    /**
     * band_width and edge_noise are range-checked on decode; because the getter writes
     * datapackWidth, a bound width never ends up in the encoded source.
     */
    public static final MapCodec<FixedXBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Biome.CODEC.fieldOf("west").forGetter(s -> s.west),
            Biome.CODEC.fieldOf("band").forGetter(s -> s.band),
            Biome.CODEC.fieldOf("east").forGetter(s -> s.east),
            Codec.intRange(FixedXBands.MIN_WIDTH, FixedXBands.MAX_WIDTH)
                    .optionalFieldOf("band_width", FixedXBands.DEFAULT_WIDTH)
                    .forGetter(s -> s.datapackWidth),
            Codec.INT.optionalFieldOf("origin_x", 0)
                    .forGetter(s -> s.originX),
            Codec.intRange(0, FixedXBands.MAX_EDGE_NOISE)
                    .optionalFieldOf("edge_noise", FixedXBands.DEFAULT_EDGE_NOISE)
                    .forGetter(s -> s.edgeNoise)
    ).apply(i, FixedXBiomeSource::new));

    private final Holder<Biome> west;
    private final Holder<Biome> band;
    private final Holder<Biome> east;
    private final int datapackWidth;
    private final int originX;
    private final int edgeNoise;

    /**
     * -1 means no width has been bound yet; width() then falls back to the datapack value.
     */
    private volatile int boundWidth = -1;

    /**
     * Stays 0 until bindSeed is called, which keeps the unseeded edge salts.
     */
    private volatile long boundSeed = 0L;

    public FixedXBiomeSource(Holder<Biome> west, Holder<Biome> band, Holder<Biome> east,
                             int width, int originX, int edgeNoise) {
        this.west = west;
        this.band = band;
        this.east = east;
        this.datapackWidth = FixedXBands.clampWidth(width);
        this.originX = originX;
        this.edgeNoise = edgeNoise;
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Exactly the three configured biomes, since biomeAtBlock can return no others.
        return Stream.of(west, band, east);
    }

    public void bindWidth(int width) {
        this.boundWidth = FixedXBands.clampWidth(width);
    }

    public void bindSeed(long seed) {
        this.boundSeed = seed;
    }

    public long seed() {
        return boundSeed;
    }

    public int width() {
        // Reads the volatile once, so the test and the return see the same value.
        int bound = boundWidth;
        return bound > 0 ? bound : datapackWidth;
    }

    public int datapackWidth() {
        return datapackWidth;
    }

    public int originX() {
        return originX;
    }

    public int edgeNoise() {
        return edgeNoise;
    }

    public Holder<Biome> biomeAtBlock(int x, int z) {
        return switch (FixedXBands.sideAt(x, z, width(), originX, edgeNoise, boundSeed)) {
            case WEST -> this.west;
            case BAND -> this.band;
            case EAST -> this.east;
        };
    }

    // Quart to block coordinates, clamped to the int range instead of overflowing.
    private Holder<Biome> biomeAtQuart(int qx, int qz) {
        // Each quart covers 4 blocks; widening to long before shifting lets qx 600000000 become
        // 2400000000, which is then clamped to Integer.MAX_VALUE.
        return biomeAtBlock((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, (long) qx << 2)),
                (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, (long) qz << 2)));
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        // Builds a resolver for this single call, so both lookup paths give the same biome.
        return createResolver(sampler).getNoiseBiome(x, y, z);
    }

    public BiomeResolver createResolver(Climate.Sampler sampler) {
        // y and the sampler are ignored, so a column has one biome at every height.
        return (x, y, z) -> biomeAtQuart(x, z);
    }
}
