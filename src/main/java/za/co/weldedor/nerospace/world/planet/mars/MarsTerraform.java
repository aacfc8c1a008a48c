/*
 * Declares the Mars terraform table as one constant TerraformTable. It lists three biome stages
 * and the surface blocks to convert, including red regolith, martian sandstone and four strata
 * names. It also gives weighted plants, the dust strider as livestock, two shared ores and the
 * open-water-spring rule.
 */
package za.co.weldedor.nerospace.world.planet.mars;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Terraform table for Mars: red sand turns rooted first, then
 * hydrated, then living.
 */
public final class MarsTerraform {

    private MarsTerraform() {}

    /**
     * The red_regolith, martian_sandstone and dust_strider strings match the registration names in
     * MarsContent, so renaming either side breaks the match. The three plant weights total 100, so
     * short grass takes 55 of every 100.
     */
    public static final TerraformTable TABLE = new TerraformTable(
            "mars",
            TerraformTable.biome("terraformed_mars_rooted"),
            TerraformTable.biome("terraformed_mars_hydrated"),
            TerraformTable.biome("terraformed_mars_living"),
            TerraformTable.mc("grass_block"),
            TerraformTable.mc("rooted_dirt"),
            List.of(
                    TerraformTable.ns("red_regolith"),
                    TerraformTable.ns("martian_sandstone"),
                    // Mars's own strata variants
                    TerraformTable.ns("martian_sandstone_strata_1"),
                    TerraformTable.ns("martian_sandstone_strata_2"),
                    TerraformTable.ns("martian_sandstone_strata_3"),
                    TerraformTable.ns("martian_sandstone_strata_4")),
            Optional.empty(),
            TerraformTable.mc("water"),
            List.of(
                    TerraformTable.w(TerraformTable.mc("short_grass"), 55),
                    TerraformTable.w(TerraformTable.mc("short_dry_grass"), 30),
                    TerraformTable.w(TerraformTable.mc("dead_bush"), 15)),
            List.of(),
            List.of(TerraformTable.ns("dust_strider")),
            List.of(
                    TerraformTable.core("hematite_ore"),
                    TerraformTable.core("nerosteel_ore")),
            Optional.empty(),
            0.0,
            TerraformTable.mc("white_ash"),
            List.of(
            TerraformTable.Rule.OPEN_WATER_SPRING
    ));
}
