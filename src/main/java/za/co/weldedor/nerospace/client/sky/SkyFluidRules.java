package za.co.weldedor.nerospace.client.sky;

/**
 * The fluid rules that decide whether a custom sky may set the fog.
 */
public final class SkyFluidRules {
    private SkyFluidRules() {
    }

    /**
     * True when fluid covers the camera and its own fog must stand.
     */
    public static boolean hidesPlanetSky(String fluidName) {
        // Null means no fluid covers the camera, so the planet sky may set the fog.
        if (fluidName == null) {
            return false;
        }
        // The match is case-sensitive: "water" returns false.
        return switch (fluidName) {
            case "WATER", "LAVA", "POWDER_SNOW" -> true;
            default -> false;
        };
    }
}
