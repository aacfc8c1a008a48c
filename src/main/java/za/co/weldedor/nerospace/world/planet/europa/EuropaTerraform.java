package za.co.weldedor.nerospace.world.planet.europa;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Europa's terraform table: the stage biomes, surface and ice blocks, the water fluid, the
 * native life and ices, and the rules that apply to this moon.
 */
public final class EuropaTerraform {

    /**
     * Arguments are positional and several neighbours share a type, so swapping two lists or two
     * ids still compiles. Check each slot against the TerraformTable constructor before reordering
     * or inserting an entry.
     */
    public static final TerraformTable TABLE = new TerraformTable(
        "europa",
        TerraformTable.biome("terraformed_europa_rooted"),
        TerraformTable.biome("terraformed_europa_hydrated"),
        TerraformTable.biome("terraformed_europa_living"),
        TerraformTable.mc("snow_block"),
        TerraformTable.ns("europa_ice"),
        List.of(
            TerraformTable.ns("europa_ice"),
            TerraformTable.ns("chaos_ice"),
            TerraformTable.ns("lineae_salt")),
        Optional.empty(),
        TerraformTable.mc("water"),
        List.of(),
        List.of(),
        List.of(TerraformTable.ns("lantern_drifter")),
        List.of(
            TerraformTable.ns("oxidant_ice"),
            TerraformTable.ns("deuterium_ice")),
        Optional.empty(),
        0.0,
        TerraformTable.mc("snowflake"),
        List.of(
            TerraformTable.Rule.OPEN_WATER_SPRING,
            TerraformTable.Rule.OPEN_OCEAN,
            TerraformTable.Rule.NO_ATMOSPHERE));

    private EuropaTerraform() {}
}
