package za.co.weldedor.nerospace.world;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.village.VillagerCulture;
import za.co.weldedor.nerospace.village.VillagerCultures;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * Shared placement gates for alien settlements: the spacing salt and the culture checks that the
 * settlement features must agree on.
 */
public final class SettlementPlacement {
    private SettlementPlacement() {}

    /** Spacing salt from the planet definition; 0 outside nerospace worlds. */
    public static long saltFor(WorldGenLevel level) {
        PlanetDefinition planet = Planets.get(level.getLevel().dimension());
        // The salt is 0 for any dimension with no planet definition.
        return planet == null ? 0L : planet.structureSalt();
    }

    /**
     * Begin-a-settlement gating: {@link StructureSpacing#shouldPlace}, then the dimension's culture
     * from {@link VillagerCultures#forDimension} (mega-city permission and biome whitelist), then
     * {@link AlienBuild#paletteFor} and {@link StructureRegion#around}. Null means reject.
     * Placements without culture or palette use {@link #beginPlain}.
     */
    @Nullable
    public static AlienBuild.Site begin(WorldGenLevel level, BlockPos origin, StructureSpacing.Roi roi) {
        // Spacing is decided first, so the culture lookup runs only for positions that pass it.
        if (!StructureSpacing.shouldPlace(origin, roi, saltFor(level))) return null;
        Optional<VillagerCulture> culture = VillagerCultures.forDimension(level.getLevel().dimension());
        // With no culture, the mega-city and biome checks are both skipped, and the palette is
        // chosen from null.
        if (culture.isPresent()) {
            var authored = culture.get();
            // Mega-cities only for cultures that allow them.
            if (roi == StructureSpacing.Roi.MEGA_CITY && !authored.megaCity()) return null;
            if (!VillagerCultures.allowsBiome(authored, level.getBiome(origin))) return null;
        }
        return new AlienBuild.Site(level, AlienBuild.paletteFor(culture.orElse(null)),
            StructureRegion.around(origin.getX(), origin.getZ()));
    }

    /** Spacing gate only, with no culture/biome/palette step. */
    @Nullable
    public static StructureRegion beginPlain(WorldGenLevel level, BlockPos origin, StructureSpacing.Roi roi) {
        // This uses the same spacing gate and salt as begin(), so both paths agree on which
        // positions qualify.
        if (!StructureSpacing.shouldPlace(origin, roi, saltFor(level))) return null;
        return StructureRegion.around(origin.getX(), origin.getZ());
    }
}
