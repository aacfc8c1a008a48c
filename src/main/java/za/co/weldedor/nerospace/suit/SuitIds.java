/*
 * Holds the namespaced string ids of suit weaves, linings, modules and frame plating as constants,
 * plus a check that tells whether an id is one of the weaves.
 */
package za.co.weldedor.nerospace.suit;

public final class SuitIds {
    /**
     * These three are the ids isWeave accepts.
     */
    public static final String THERMAL_WEAVE="nerospace:thermal_weave"; public static final String CRYO_WEAVE="nerospace:cryo_weave"; public static final String ADAPTIVE_WEAVE="nerospace:adaptive_weave";
    /**
     * SuitFlight counts POWER_CELL modules toward energy capacity and uses SOLAR_SKIN to recharge
     * energy under open sky.
     */
    public static final String RAD_LINING="nerospace:rad_lining"; public static final String PRESSURE_LINING="nerospace:pressure_lining"; public static final String LIFE_SUPPORT_TANK="nerospace:life_support_tank"; public static final String O2_RECLAIMER="nerospace:o2_reclaimer"; public static final String POWER_CELL="nerospace:power_cell"; public static final String SOLAR_SKIN="nerospace:solar_skin"; public static final String KINETIC_SHIELD="nerospace:kinetic_shield";
    /**
     * FLIGHT_HARNESS and JUMP_JET decide which of the two flight paths SuitFlight offers.
     */
    public static final String JUMP_JET="nerospace:jump_jet"; public static final String FLIGHT_HARNESS="nerospace:flight_harness"; public static final String EVA_THRUSTERS="nerospace:eva_thrusters"; public static final String HARDPOINT="nerospace:hardpoint"; public static final String TOOL_LINK="nerospace:tool_link"; public static final String NIGHT_VISOR="nerospace:night_visor"; public static final String SURVEY_SCANNER="nerospace:survey_scanner"; public static final String SPORE_FILTER="nerospace:spore_filter"; public static final String UPLINK_VISOR="nerospace:uplink_visor"; public static final String STRIDE_SERVOS="nerospace:stride_servos"; public static final String LEAP_SERVOS="nerospace:leap_servos"; public static final String SHOCK_ABSORBERS="nerospace:shock_absorbers"; public static final String MAG_CLAMPS="nerospace:mag_clamps"; public static final String GLIDE_FINS="nerospace:glide_fins";
    /**
     * One plating id for each tier from MK2 to MK4.
     */
    public static final String PLATING_MK2="nerospace:frame_plating_mk2"; public static final String PLATING_MK3="nerospace:frame_plating_mk3"; public static final String PLATING_MK4="nerospace:frame_plating_mk4";
    private SuitIds(){}
    /**
     * Exact, case-sensitive match; a null id returns false because equals is called on the
     * constants.
     */
    public static boolean isWeave(String id){return THERMAL_WEAVE.equals(id)||CRYO_WEAVE.equals(id)||ADAPTIVE_WEAVE.equals(id);}
}
