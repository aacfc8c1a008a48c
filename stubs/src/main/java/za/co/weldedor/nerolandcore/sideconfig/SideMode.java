// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.sideconfig;

/** What a side does for one channel. */
public enum SideMode {
    NONE('N'),
    INPUT('I'),
    OUTPUT('O'),
    IO('B');

    private final char code;

    SideMode(char code) {
        this.code = code;
    }

    /** One letter, used in the saved form. */
    public char code() {
        return code;
    }

    public boolean accepts() {
        return this == INPUT || this == IO;
    }

    public boolean gives() {
        return this == OUTPUT || this == IO;
    }

    static SideMode byCode(char c) {
        for (SideMode m : values()) {
            if (m.code == c) {
                return m;
            }
        }
        return NONE;
    }
}
