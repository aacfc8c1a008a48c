package za.co.weldedor.nerospace.block.rules;

/**
 * Prism Mirror. Pure. A beam on an axis perpendicular to the mirror's facing turns
 * to the facing; a beam on the facing axis passes straight. Directions are
 * {@code Direction} ordinals.
 */
public final class RefractRules {
    private RefractRules() {}

    /**
     * The beam's next direction, or the SAME ordinal for a straight pass. Opposite
     * directions share {@code >>1}. Out-of-range ordinals pass straight.
     */
    public static int outDirection(int in, int facing) {
        // Invalid ordinals come back unchanged rather than rejected.
        if (in < 0 || in > 5
                || facing < 0 || facing > 5) return in;
        if (in >> 1 == facing >> 1) return in; // same axis: straight through
        // Perpendicular beam: in 2 with facing 0 turns to 0, from either direction along its axis.
        return facing;
    }
}
