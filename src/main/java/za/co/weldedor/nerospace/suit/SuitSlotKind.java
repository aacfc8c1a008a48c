package za.co.weldedor.nerospace.suit;

/** What kind of upgrade slot an installable item occupies. */
public enum SuitSlotKind {

    /** Weave families, thermal through adaptive. */
    WEAVE,

    /** Linings (rad, pressure). */
    LINING,

    /** A module on the piece its rule names. */
    MODULE
}
