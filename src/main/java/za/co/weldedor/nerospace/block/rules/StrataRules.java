package za.co.weldedor.nerospace.block.rules;

/** The four martian sandstone strata variants. */
public final class StrataRules {
    private StrataRules() {}

    /** The number of bands. */
    public static final int COUNT = 4;

    /** The registry path for band {@code index} (0-based). */
    public static String variantFor(int index) {
        // Rejects anything outside 0 to 3.
        if (index < 0 || index >= COUNT) throw new IllegalArgumentException("strata index " + index);
        // Paths are 1-based: index 0 gives martian_sandstone_strata_1, and index 3 gives _4.
        return "martian_sandstone_strata_" + (index + 1);
    }
}
