/*
 * Index rules for choosing a destination pad, where AUTO (-1) means automatic choice and 0 upward
 * are pad indices, plus the mapping between those choices and button ids.
 */
package za.co.weldedor.nerospace.rocket;

public final class PadSelection {

    public static final int AUTO = -1;

    public static final int SELECT_BASE = 300;
    public static final int SELECT_SPAN = 257;
    public static final int NOT_A_PAD = Integer.MIN_VALUE;

    private PadSelection() {}

    public static int next(int current, int count) {
        // Cycles through the pads: with count 3 it goes AUTO, 0, 1, 2, then back to AUTO.
        if (count <= 0) return AUTO;
        int next = current + 1;
        return next >= count ? AUTO : next;
    }

    public static DestinationSelection.Outcome evaluate(int index, int count, int current,
                                                        boolean launching, boolean hasDestination) {
        // A launch in progress wins over every other outcome.
        if (launching) return DestinationSelection.Outcome.LAUNCHING;
        // AUTO passes this check; only indices below -1, or at or above the per-dimension cap, are
        // out of range.
        if (!hasDestination || index < AUTO || index >= PadRegistry.MAX_PER_DIMENSION) return DestinationSelection.Outcome.OUT_OF_RANGE;
        if (index >= count) return DestinationSelection.Outcome.UNKNOWN_TARGET;
        return index == current ? DestinationSelection.Outcome.ALREADY_SELECTED : DestinationSelection.Outcome.OK;
    }

    // The first button in the range stands for AUTO, so pad indices are shifted by one.
    public static int buttonFor(int index) {
        return SELECT_BASE + index + 1;
    }

    public static int indexForButton(int id) {
        // Ids 300 to 556 map to -1 to 255: 300 gives AUTO and 305 gives index 4.
        return id >= SELECT_BASE && id < SELECT_BASE + SELECT_SPAN ? id - SELECT_BASE - 1 : NOT_A_PAD;
    }

    /**
     * Shifts by one so AUTO is stored as 0.
     */
    public static int encode(int index) {
        return index + 1;
    }

    public static int roundedDistance(int blocks) {
        // Rounds to the nearest ten with halves going up: 14 gives 10, 15 gives 20; negative input
        // gives -1.
        return blocks < 0 ? -1 : ((blocks + 5) / 10) * 10;
    }
}
