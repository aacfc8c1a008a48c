/*
 * Builds Luna's terraforming table once, as a static constant handed to the TerraformTable
 * constructor. It supplies the planet key, three stage biomes, single block ids, a list of this
 * mod's three lunar stones, weighted ground cover, a creature list, two ore ids, the value 0.3,
 * one more block id and the single SHIMMER_DOME rule. The ground cover weights 60, 30 and 10 add
 * up to 100, so each one can be read directly as a percentage share of the total weight.
 */
package za.co.weldedor.nerospace.world.planet.luna;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * The lunar {@link TerraformTable}.
 */
public final class LunaTerraform {

    /**
     * The arguments are positional, so their order has to match the TerraformTable constructor;
     * the empty Optionals and the empty List.of() fill slots this planet leaves unused.
     */
    public static final TerraformTable TABLE = new TerraformTable(
            "luna",
            // Biomes for the rooted, hydrated and living stages.
            TerraformTable.biome("terraformed_luna_rooted"),
            TerraformTable.biome("terraformed_luna_hydrated"),
            TerraformTable.biome("terraformed_luna_living"),
            TerraformTable.mc("grass_block"),
            TerraformTable.mc("coarse_dirt"),
            List.of(
                    TerraformTable.ns("regolith"),
                    TerraformTable.ns("lunar_basalt"),
                    TerraformTable.ns("anorthosite")),
            Optional.empty(),
            TerraformTable.mc("water"),
            // Weighted ground cover.
            List.of(
                    TerraformTable.w(TerraformTable.mc("short_grass"), 60),
                    TerraformTable.w(TerraformTable.mc("moss_carpet"), 30),
                    TerraformTable.w(TerraformTable.mc("azure_bluet"), 10)),
            List.of(),
            // {@link LunaContent#MOON_HOPPER}.
            List.of(TerraformTable.ns("moon_hopper")),
            List.of(
                    TerraformTable.core("ilmenite_ore"),
                    TerraformTable.core("nerosium_ore")),
            Optional.empty(),
            0.3,
            TerraformTable.mc("end_rod"),
            List.of(TerraformTable.Rule.SHIMMER_DOME));

    /**
     * Private so the class serves only as the holder of TABLE.
     */
    private LunaTerraform() {
    }
}
