package za.co.weldedor.nerospace.block.rules;

/**
 * Starlight: a block is starlit when it sees the sky in a nightside biome.
 */
public final class StarlitRules {
    private StarlitRules() {}

    /** Starlit light level. */
    public static final int LIGHT = 5;

    /** A column is starlit while the sky is open and the biome is nightside. */
    public static boolean starlit(boolean skyVisible, boolean nightsideDims) {
        // Both are needed; open sky in any other biome gives no starlight.
        return skyVisible && nightsideDims;
    }

    /** Light level for a starlit or unlit block. */
    public static int light(boolean starlit) {
        // Unlit blocks emit nothing; starlit ones give 5.
        return starlit ? LIGHT : 0;
    }
}
