/*
 * Binds the persisted band width and the world seed into Nyxara's FixedXBiomeSource and answers
 * band queries for a server level. The width is kept in two NyxaraBandState copies, one in the
 * given level and one in the overworld. BandWidthRules reconciles them, and the result is written
 * back to both so they agree afterwards. Query helpers fall back to defaults when the generator
 * does not use FixedXBiomeSource.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.worldgen;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModDimensions;

public final class NyxaraBand {

    /**
     * Weak keys let a stopped server be collected, and the synchronized wrapper serialises the map
     * operations themselves.
     */
    private static final Map<MinecraftServer, Boolean> BOUND = Collections.synchronizedMap(new WeakHashMap<>());

    private NyxaraBand() {}

    public static void bind(MinecraftServer server) {
        // Runs at most once per server; the mark is set even when the Nyxara level is absent.
        if (BOUND.containsKey(server)) {
            return;
        }
        BOUND.put(server, Boolean.TRUE);
        ServerLevel level = server.getLevel(ModDimensions.NYXARA_LEVEL);
        if (level != null) {
            bind(level);
        }
    }

    public static int bind(ServerLevel level) {
        // Returns -1 and stores nothing when the generator uses another biome source.
        if (source(level) instanceof FixedXBiomeSource fixedX) {
            NyxaraBandState primary = NyxaraBandState.get(level);

            ServerLevel overworld = level.getServer().overworld();
            // There is no backup when the level is itself the overworld, so one state is never
            // treated as both copies.
            NyxaraBandState backup = overworld != null && overworld != level
                    ? NyxaraBandState.get(overworld) : null;

            // A missing backup is passed as -1, which reconcile treats as unset; the current game
            // time stamps a newly chosen width.
            BandWidthRules.Bound bound = BandWidthRules.reconcile(
                    primary.storedWidth(), primary.boundAt(),
                    backup == null ? -1 : backup.storedWidth(),
                    backup == null ? -1L : backup.boundAt(),
                    NerospaceConfig.nyxaraTwilightBandWidth(),
                    level.getGameTime());
            primary.store(bound.width(), bound.boundAt());
            if (backup != null) {
                backup.store(bound.width(), bound.boundAt());
            }
            fixedX.bindWidth(bound.width());
            fixedX.bindSeed(level.getSeed());
            // Returns the reconciled, clamped width that was just bound.
            return bound.width();
        }
        return -1;
    }

    public static int width(ServerLevel level) {
        return source(level) instanceof FixedXBiomeSource fixedX
                ? fixedX.width() : FixedXBands.DEFAULT_WIDTH;
    }

    public static int originX(ServerLevel level) {
        return source(level) instanceof FixedXBiomeSource fixedX ? fixedX.originX() : 0;
    }

    public static int edgeNoise(ServerLevel level) {
        return source(level) instanceof FixedXBiomeSource fixedX
                ? fixedX.edgeNoise() : FixedXBands.DEFAULT_EDGE_NOISE;
    }

    /**
     * Returns null rather than a side for levels without FixedXBiomeSource.
     */
    public static FixedXBands.Side sideAt(ServerLevel level, int x, int z) {
        return source(level) instanceof FixedXBiomeSource fixedX
                ? FixedXBands.sideAt(x, z, fixedX.width(), fixedX.originX(), fixedX.edgeNoise(), fixedX.seed())
                : null;
    }

    private static BiomeSource source(ServerLevel level) {
        return level.getChunkSource().getGenerator().getBiomeSource();
    }
}
