package za.co.weldedor.nerospace.rocket;

import org.jetbrains.annotations.Nullable;

/**
 * The rules of planet and station selection, parameterised so they can be tested in a plain JVM.
 */
public final class DestinationSelection {

    /** Highest destination index a selection mask can hold. */
    private static final int MAX_INDEX = 30;

    /** No outcome encoded. */
    public static final int NO_OUTCOME = 0;

    /** A "last refreshed" value meaning never refreshed. */
    public static final long NEVER = Long.MIN_VALUE;

    /** The result of a selection attempt, with the lang key explaining a refusal. */
    public enum Outcome {
        OK(null),
        ALREADY_SELECTED(null),
        OUT_OF_RANGE("gui.nerospace.dest.reason.range"),
        GATE_LOCKED("gui.nerospace.dest.reason.gate"),
        HERE("gui.nerospace.dest.reason.here"),
        PREVIEW("gui.nerospace.dest.reason.preview"),
        LAUNCHING("gui.nerospace.dest.reason.launching"),
        NO_ROCKET("gui.nerospace.dest.reason.no_rocket"),
        MEMBERS_ONLY("gui.nerospace.dock.reason.members"),
        NO_CHARTER("gui.nerospace.dock.reason.charter"),
        UNKNOWN_TARGET("gui.nerospace.dock.reason.gone"),
        NOT_PILOT("gui.nerospace.dest.reason.pilot");

        @Nullable
        private final String langKey;

        Outcome(@Nullable String langKey) {
            this.langKey = langKey;
        }

        /** True for {@link #OK} and {@link #ALREADY_SELECTED}. */
        public boolean accepted() {
            return this == OK || this == ALREADY_SELECTED;
        }

        @Nullable
        public String langKey() {
            return langKey;
        }
    }

    /**
     * This is cached once. decodeOutcome indexes by ordinal, so the declaration order of Outcome
     * is part of the encoding.
     */
    private static final Outcome[] OUTCOMES = Outcome.values();

    private DestinationSelection() {
    }

    /**
     * Whether a refresh is due: never refreshed, the clock went backwards, or at least
     * {@code interval} has passed since the last one.
     */
    public static boolean refreshDue(long now, long last, long interval) {
        // Testing NEVER first keeps now - last from overflowing. A clock that went backwards
        // forces a refresh rather than waiting.
        return last == Long.MIN_VALUE || now < last || now - last >= interval;
    }

    /** The gate-locked destinations for this viewer, as a bit set; creative viewers see none locked. */
    public static int viewerGateMask(boolean creative, int closed) {
        return creative ? 0 : closed;
    }

    /** Whether a gate lets this viewer through; creative always passes. */
    public static boolean gateOpenFor(boolean creative, boolean gateOpen) {
        return creative || gateOpen;
    }

    /** Packs the low 11 bits of a click sequence with the outcome's ordinal plus one in the low 4 bits. */
    public static int encodeOutcome(int sequence, Outcome outcome) {
        // Shift binds tighter than OR, and the plus binds tighter than both. Sequence 5 with HERE
        // packs as 5 << 4 | 5 = 85. Only 15 outcomes fit in the low four bits.
        return (sequence & 0x7FF) << 4 | outcome.ordinal() + 1;
    }

    /** Inverse of {@link #encodeOutcome}'s outcome part; {@code null} when nothing valid is encoded. */
    @Nullable
    public static Outcome decodeOutcome(int code) {
        int ordinal = (code & 0xF) - 1;
        // A low nibble of zero means no outcome, and so does a code of zero or below.
        return code <= 0 || ordinal < 0 || ordinal >= OUTCOMES.length ? null : OUTCOMES[ordinal];
    }

    // ------------------------------------------------- //
    // Reasons
    // ------------------------------------------------- //

    /** The lang key explaining a refusal, falling back to a generic refusal key. */
    public static String refusalKey(@Nullable Outcome outcome) {
        if (outcome == null) return "gui.nerospace.dest.reason.refused";
        // ALREADY_SELECTED carries no key of its own, so it gets one here.
        if (outcome == Outcome.ALREADY_SELECTED) return "gui.nerospace.dest.reason.only_one";
        String specific = outcome.langKey();
        return specific != null ? specific : "gui.nerospace.dest.reason.refused";
    }

    /**
     * Whether destination {@code index} may be chosen: refused while launching, gate-locked or
     * out of range when its bit is missing from {@code mask}.
     */
    public static Outcome evaluate(int index, int mask, int gateMask, int selected, boolean launching) {
        // Launching outranks every other reason, including a bad index.
        if (launching) return Outcome.LAUNCHING;
        // Past 30 the shift would reach the sign bit. Java also masks shift counts, so 1 << 32
        // would be 1 again.
        if (index < 0 || index > MAX_INDEX) return Outcome.OUT_OF_RANGE;
        int bit = 1 << index;
        // The gate lock is tested before the mask, so a locked destination reports the lock even
        // when it is also out of range.
        if ((gateMask & bit) != 0) return Outcome.GATE_LOCKED;
        if ((mask & bit) == 0) return Outcome.OUT_OF_RANGE;
        return index == selected ? Outcome.ALREADY_SELECTED : Outcome.OK;
    }

    /** {@link #evaluate} for a card, which may also be a preview or the current location. */
    public static Outcome evaluateCard(int index, int mask, int gateMask, int selected, boolean here, boolean preview) {
        if (preview) return Outcome.PREVIEW;
        // HERE applies only when the current location is not itself in the mask. A selectable
        // current location goes through the normal checks instead.
        if (here && (mask & 1 << index) == 0) return Outcome.HERE;
        return evaluate(index, mask, gateMask, selected, false);
    }

    /** True when {@code index} is in {@code mask} and not gate-locked. */
    public static boolean selectable(int index, int mask, int gateMask) {
        if (index < 0 || index > MAX_INDEX) return false;
        int bit = 1 << index;
        return (mask & bit) != 0 && (gateMask & bit) == 0;
    }

    /** The next selectable index from {@code current} in direction {@code dir}, wrapping; {@code current} if none. */
    public static int step(int mask, int gateMask, int current, int dir, int count) {
        // With no destinations the selection stays put.
        if (count <= 0) return current;
        int d = dir < 0 ? -1 : 1;
        for (int k = 1; k <= count; k++) {
            // floorMod keeps the result in range when stepping backwards, so from 0 with dir -1
            // over 5 entries it gives 4.
            int next = Math.floorMod(current + d * k, count);
            // The last step lands back on current and is skipped, so current is returned only when
            // nothing else qualifies.
            if (next != current && selectable(next, mask, gateMask)) return next;
        }
        return current;
    }

}
