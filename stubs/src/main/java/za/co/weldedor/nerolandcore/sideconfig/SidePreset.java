// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.sideconfig;

/** A starting mode for every side of every channel. */
public enum SidePreset {
    /** No side moves anything. */
    NONE(SideMode.NONE),
    /** Every side takes in (a consumer). */
    ALL_INPUT(SideMode.INPUT),
    /** Every side gives out (a generator). */
    GENERATOR(SideMode.OUTPUT);

    private final SideMode mode;

    SidePreset(SideMode mode) {
        this.mode = mode;
    }

    public SideMode mode() {
        return mode;
    }
}
