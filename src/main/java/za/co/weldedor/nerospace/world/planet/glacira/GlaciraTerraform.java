package za.co.weldedor.nerospace.world.planet.glacira;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Glacira's terraform table: rooted and hydrated stages leading to the terraformed tundra, the
 * legacy flora and ores, and the woolly drift as its creature.
 */
public final class GlaciraTerraform {

    private GlaciraTerraform() {
    }

    /**
     * The arguments are positional. Empty lists and Optional.empty() fill the slots Glacira does
     * not use.
     */
    public static final TerraformTable TABLE = new TerraformTable(
            "glacira",
            TerraformTable.biome("terraformed_glacira_rooted"),
            TerraformTable.biome("terraformed_glacira_hydrated"),
            TerraformTable.biome("terraformed_tundra"),
            TerraformTable.mc("grass_block"),
            TerraformTable.mc("dirt"),
            List.of(),
            Optional.empty(),
            TerraformTable.mc("water"),
            TerraformTable.legacyFlora(),
            List.of(),
            List.of(TerraformTable.ns("woolly_drift")),
            TerraformTable.legacyOres(),
            Optional.empty(),
            1.0,
            TerraformTable.mc("happy_villager"),
            List.of());
}
