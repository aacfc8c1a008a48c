package za.co.weldedor.nerospace.world.planet;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.world.planet.cindara.CindaraTerraform;
import za.co.weldedor.nerospace.world.planet.europa.EuropaTerraform;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraTerraform;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzTerraform;
import za.co.weldedor.nerospace.world.planet.luna.LunaTerraform;
import za.co.weldedor.nerospace.world.planet.mars.MarsTerraform;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraTerraform;
import za.co.weldedor.nerospace.world.planet.titan.TitanTerraform;

/**
 * The terraform table registry: {@link #LEGACY} for a missing planet, then one table per planet.
 * A table's position in {@link #ORDER} is its index.
 */
public final class TerraformTables {
    /** The table used when there is no planet. */
    public static final TerraformTable LEGACY = new TerraformTable("legacy",
            TerraformTable.biome("terraformed"), TerraformTable.biome("terraformed"),
            TerraformTable.biome("terraformed_meadow"),
            TerraformTable.mc("grass_block"), TerraformTable.mc("dirt"), List.of(), Optional.empty(),
            TerraformTable.mc("water"), TerraformTable.legacyFlora(), List.of(),
            List.of(TerraformTable.ns("meadow_loper")), TerraformTable.legacyOres(), Optional.empty(), 1.0,
            TerraformTable.mc("happy_villager"), List.of());

    /** Every table, {@link #LEGACY} first. */
    public static final List<TerraformTable> ORDER = List.of(
            LEGACY, GreenxertzTerraform.TABLE, CindaraTerraform.TABLE, GlaciraTerraform.TABLE,
            LunaTerraform.TABLE, MarsTerraform.TABLE, NyxaraTerraform.TABLE, EuropaTerraform.TABLE,
            TitanTerraform.TABLE);

    private TerraformTables() {
    }

    /** The planet table serving {@code langId}; {@link #LEGACY} is never matched. */
    public static Optional<TerraformTable> forLangId(String langId) {
        // The identity test keeps LEGACY out even when asked for "legacy". With duplicate langIds,
        // the first in ORDER wins.
        return ORDER.stream().filter(t -> t != LEGACY && t.langId().equals(langId)).findFirst();
    }

    /** {@link #LEGACY} for no planet; otherwise the planet's own table, or null when it has none. */
    @Nullable
    public static TerraformTable resolve(@Nullable PlanetDefinition planet) {
        // A null planet gets LEGACY, but a planet without a table gets null, so callers can tell
        // these apart.
        if (planet == null) {
            return LEGACY;
        }
        return planet.terraform().orElse(null);
    }

    public static int indexOf(@Nullable TerraformTable table) {
        // Index 0 is LEGACY. Both null and a table absent from ORDER give -1. Record equality
        // means an equal copy finds the same index. Stored indices stay valid only while ORDER
        // keeps its order.
        return table == null ? -1 : ORDER.indexOf(table);
    }

    @Nullable
    public static TerraformTable byIndex(int index) {
        // Out of range, -1 included, gives null, so byIndex(indexOf(null)) is null.
        return index >= 0 && index < ORDER.size() ? ORDER.get(index) : null;
    }
}
