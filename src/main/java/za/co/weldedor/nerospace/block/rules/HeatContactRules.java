package za.co.weldedor.nerospace.block.rules;

/**
 * Heat contact. Pure. 1 damage per second for a living entity without heat boots.
 */
public final class HeatContactRules {
    public static final float DAMAGE = 1.0f;
    public static final int INTERVAL_TICKS = 20;

    private HeatContactRules() {}

    public static float damage(boolean livingEntity, boolean heatBoots) {
        // Non-living entities and heat-boot wearers take 0.
        return livingEntity && !heatBoots ? DAMAGE : 0f;
    }

    /** True once every {@link #INTERVAL_TICKS} of game time. */
    public static boolean dueThisTick(long gameTime) {
        // floorMod keeps negative game times on the same 20-tick grid: -20 and 0 both fire.
        return Math.floorMod(gameTime, INTERVAL_TICKS) == 0L;
    }
}
