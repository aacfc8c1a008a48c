package za.co.weldedor.nerospace.world.planet;

/** Pure atmosphere breathability predicate. */
public final class AtmosphereRules {
    private AtmosphereRules() {}

    /** No-atmosphere worlds are unbreathable regardless; others breathe only once terraformed. */
    public static boolean terraformBreathable(boolean hasNoAtmosphere, boolean terraformed) {
        // Terraforming never makes a no-atmosphere world breathable.
        return !hasNoAtmosphere && terraformed;
    }
}
