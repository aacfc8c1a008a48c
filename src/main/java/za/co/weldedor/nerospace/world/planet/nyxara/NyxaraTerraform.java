/*
 * Builds the single TerraformTable for the planet id "nyxara" once, when the class is first
 * loaded, and exposes it through the public TABLE constant; the class holds no other state.
 */
package za.co.weldedor.nerospace.world.planet.nyxara;

import static za.co.weldedor.nerospace.world.planet.TerraformTable.biome;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.core;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.mc;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.ns;
import static za.co.weldedor.nerospace.world.planet.TerraformTable.w;

import java.util.List;
import java.util.Optional;

import za.co.weldedor.nerospace.world.planet.TerraformTable;
import za.co.weldedor.nerospace.world.planet.TerraformTable.Rule;

/**
 * Nyxara's terraform table.
 */
public final class NyxaraTerraform {

    /**
     * Arguments are positional, so each one's meaning comes from the order of TerraformTable's
     * constructor parameters, and swapping two of the same type, such as two biome or block
     * references, still compiles. The four numbers paired with plant entries add up to 100 (55 +
     * 25 + 10 + 10).
     */
    public static final TerraformTable TABLE = new TerraformTable(
            "nyxara",
            biome("terraformed_nyxara_rooted"),
            biome("terraformed_nyxara_hydrated"),
            biome("terraformed_nyxara_living"),
            mc("grass_block"),
            mc("dirt"),
            List.of(ns("nyx_stone"), mc("blackstone"), mc("smooth_basalt"),
                    ns("sunglass_crystal"), ns("twilight_crystal"),
                    ns("rose_crystal"), ns("smoke_crystal")),
            Optional.empty(),
            mc("water"),
            List.of(w(mc("short_grass"), 55), w(mc("fern"), 25),
                    w(mc("blue_orchid"), 10), w(mc("lily_of_the_valley"), 10)),
            List.of(),
            List.of(ns("dusk_moth")),
            List.of(core("voidglass_ore"), core("nerosium_ore")),
            Optional.of(mc("dark_oak")),
            1.0,
            mc("glow"),
            List.of(Rule.BAND_ONLY));

    /**
     * Private so the class serves only as a holder for TABLE.
     */
    private NyxaraTerraform() {}
}
