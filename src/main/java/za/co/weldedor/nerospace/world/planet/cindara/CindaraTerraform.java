/*
 * Holds Cindara's terraform table as a single static constant, built from positional arguments to
 * TerraformTable's constructor when the class first loads.
 */
package za.co.weldedor.nerospace.world.planet.cindara;

import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Cindara's terraform table.
 *
 * <p><b>Concurrency:</b> construct once, never mutate.
 */
public final class CindaraTerraform {
    private CindaraTerraform() {}

    /**
     * Every value is positional, so the order must match TerraformTable's constructor. The two
     * ashstone names are blocks registered in CindaraContent, and terraformed_savanna is the same
     * biome that CindaraPlanet's traits name.
     */
    public static final TerraformTable TABLE = new TerraformTable("cindara",
            TerraformTable.biome("terraformed_cindara_rooted"),
            TerraformTable.biome("terraformed_cindara_hydrated"),
            TerraformTable.biome("terraformed_savanna"),
            TerraformTable.mc("grass_block"),
            TerraformTable.mc("coarse_dirt"),
            java.util.List.of(TerraformTable.ns("ashstone"), TerraformTable.ns("ember_cracked_ashstone")),
            java.util.Optional.<net.minecraft.resources.Identifier>empty(),
            TerraformTable.mc("water"),
            TerraformTable.legacyFlora(),
            java.util.List.of(),
            java.util.List.of(TerraformTable.ns("ember_strutter")),
            TerraformTable.legacyOres(),
            Optional.empty(),
            1.0,
            TerraformTable.mc("happy_villager"),
            java.util.List.of());
}
