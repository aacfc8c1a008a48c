package za.co.weldedor.nerospace.world.planet.greenxertz;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Greenxertz's terraform table: the biome per terraform stage, surface and soil blocks, flora, mobs,
 * ores and the Giant Glowcap feature.
 */
public final class GreenxertzTerraform {

    /**
     * Holds only TABLE and is never instantiated. The flora weights give spore moss 3 and glowcap
     * fungus 1, so a weighted pick lands on moss three times in four.
     */
    private GreenxertzTerraform() {}

    /** The Greenxertz terraform table. */
    public static final TerraformTable TABLE = new TerraformTable(
            "greenxertz",
            TerraformTable.biome("terraformed_greenxertz_rooted"),
            TerraformTable.biome("terraformed_greenxertz_hydrated"),
            TerraformTable.biome("terraformed_greenxertz_living"),
            TerraformTable.mc("grass_block"),
            TerraformTable.mc("dirt"),
            List.of(TerraformTable.ns("xertz_soil")),
            Optional.of(TerraformTable.ns("xertz_soil")),
            TerraformTable.mc("water"),
            TerraformTable.legacyFlora(),
            List.of(
                    TerraformTable.w(TerraformTable.ns("spore_moss"), 3),
                    TerraformTable.w(TerraformTable.ns("glowcap_fungus"), 1)),
            List.of(TerraformTable.ns("meadow_loper")),
            TerraformTable.legacyOres(),
            // The Giant Glowcap feature.
            Optional.of(TerraformTable.ns("greenxertz_giant_glowcap")),
            1.0D,
            TerraformTable.mc("happy_villager"),
            List.of()
    );
}
