/*
 * Holds Titan's terraform table as one constant, built once when the class loads, from positional
 * arguments that static helpers imported from TerraformTable produce. Callers read TABLE directly.
 * The field is final, so it always refers to that single table, and the class keeps no other
 * state.
 */
package za.co.weldedor.nerospace.world.planet.titan;

import static za.co.weldedor.nerospace.world.planet.TerraformTable.biome;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.core;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.mc;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.ns;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.w;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Titan's terraform table.
 */
public final class TitanTerraform {

    /**
     * The arguments are positional, so their order must match the TerraformTable constructor. The
     * flora weights add up to 100 (70 + 20 + 10).
     */
    public static final TerraformTable TABLE = new TerraformTable(
            "titan",
            biome("terraformed_titan_rooted"),
            biome("terraformed_titan_hydrated"),
            biome("terraformed_titan_living"),
            mc("grass_block"),
            mc("dirt"),
            List.of(ns("tholin_sand")),
            Optional.empty(),
            mc("water"),
            List.of(w(mc("short_grass"), 70), w(mc("fern"), 20), w(mc("dead_bush"), 10)),
            List.of(),
            List.of(ns("dune_drifter"), ns("methane_skimmer")),
            List.of(core("clathrate_ore")),
            Optional.of(mc("spruce")),
            0.5,
            mc("ash"),
            List.of());

    /**
     * The private constructor stops other classes from creating instances, so the class is used
     * only through its static table.
     */
    private TitanTerraform() {}
}
