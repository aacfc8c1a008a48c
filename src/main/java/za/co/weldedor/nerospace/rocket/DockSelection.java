package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.world.station.StationAccess;

/**
 * The pure rules behind the station picker, parameterised the way
 * {@link DestinationSelection} is so the behaviour can be tested.
 */
public final class DockSelection {

    /** Fly to the origin rather than a station. */
    public static final int ORIGIN = -1;

    /** Found a new station. */
    public static final int NEW_STATION = -2;

    /** A free dock. */
    public static final int FREE_DOCK_SLOT = -3;

    /** First button id of the station buttons; a slot's button is {@code SELECT_BASE + slot + 2}. */
    public static final int SELECT_BASE = 200;

    /** Number of station button ids. */
    public static final int SELECT_SPAN = 66;

    /** A button id that names no slot. */
    public static final int NOT_A_SLOT = Integer.MIN_VALUE;

    /** Values from here on name free docks by index. */
    public static final int FREE_VALUE_BASE = 1000;

    /** First button id of the free dock buttons. */
    public static final int FREE_SELECT_BASE = 600;

    /** How the viewer stands towards a station; ownership wins over membership. */
    public static Relation relation(StationRegistry.StationEntry entry, @Nullable String viewerUuid) {
        // A station with no owner recorded never counts as yours, whoever is viewing.
        if (viewerUuid != null && !entry.owner().isEmpty() && entry.owner().equals(viewerUuid))
            return Relation.YOURS;
        if (viewerUuid != null && entry.members().contains(viewerUuid)) return Relation.MEMBER;
        return Relation.PUBLIC;
    }

    /** Whether the viewer may choose this station, per its docking rule and access. */
    public static boolean mayChoose(StationRegistry.StationEntry entry, @Nullable String viewerUuid) {
        return StationDockingRule.mayChoose(entry.docking(), StationAccess.canUse(entry.owner(), entry.members(), viewerUuid, false));
    }

    /**
     * The slot to pre-select: the first choosable station the viewer owns, else the first
     * choosable one they are a member of, else {@link #ORIGIN}.
     */
    public static int defaultSlot(List<StationRegistry.StationEntry> stations, @Nullable String viewerUuid) {
        if (viewerUuid == null) return ORIGIN;
        // Two passes are made so any owned station beats a member station listed earlier.
        for (StationRegistry.StationEntry e : stations)
            if (relation(e, viewerUuid) == Relation.YOURS && mayChoose(e, viewerUuid)) return e.slot();
        for (StationRegistry.StationEntry e : stations)
            if (relation(e, viewerUuid) == Relation.MEMBER && mayChoose(e, viewerUuid)) return e.slot();
        return ORIGIN;
    }

    /** Whether a default should be applied: nothing picked yet and no explicit choice made. */
    public static boolean shouldApplyDefault(int currentSlot, boolean chosen) {
        return currentSlot == ORIGIN && !chosen;
    }

    /**
     * The values the picker cycles through: {@link #ORIGIN}, each station that passes
     * {@code canDock}, then {@link #NEW_STATION} if allowed.
     */
    public static List<Integer> choices(List<StationRegistry.StationEntry> stations,
            Predicate<StationRegistry.StationEntry> canDock, boolean allowNew) {
        List<Integer> out = new ArrayList<>();
        // ORIGIN is always present, so the list is never empty and the modulo in next never
        // divides by zero.
        out.add(ORIGIN);
        for (StationRegistry.StationEntry e : stations)
            if (canDock.test(e)) out.add(e.slot());
        if (allowNew) out.add(NEW_STATION);
        return out;
    }

    /** The choice after {@code current}, wrapping; an unknown current moves to {@link #NEW_STATION} if offered, else {@link #ORIGIN}. */
    public static int next(List<Integer> choices, int current) {
        int at = choices.indexOf(current);
        // A current value that is not on the list jumps to NEW_STATION when it is offered.
        if (at < 0) return choices.contains(NEW_STATION) ? NEW_STATION : ORIGIN;
        return choices.get((at + 1) % choices.size());
    }

    /** Whether {@code slot} may be chosen. */
    public static DestinationSelection.Outcome evaluate(int slot, int current, boolean launching,
            @Nullable StationRegistry.StationEntry entry, boolean mayChoose, boolean hasCharter) {
        if (launching) return DestinationSelection.Outcome.LAUNCHING;
        // Valid slots run from -2 to 63, covering NEW_STATION, ORIGIN and 64 station slots.
        if (slot < NEW_STATION || slot >= StationRegistry.MAX_SLOTS) return DestinationSelection.Outcome.OUT_OF_RANGE;
        if (slot == NEW_STATION && !hasCharter) return DestinationSelection.Outcome.NO_CHARTER;
        // The entry and the access flag are consulted only for real station slots; ORIGIN and
        // NEW_STATION skip them.
        if (slot >= 0 && entry == null) return DestinationSelection.Outcome.UNKNOWN_TARGET;
        if (slot >= 0 && !mayChoose) return DestinationSelection.Outcome.MEMBERS_ONLY;
        return slot == current ? DestinationSelection.Outcome.ALREADY_SELECTED : DestinationSelection.Outcome.OK;
    }

    /** The button id for a slot or free dock value. */
    public static int buttonFor(int value) {
        // Free values are tested first, since otherwise 1000 would map to button 1202.
        if (isFree(value)) return FREE_SELECT_BASE + freeIndex(value);
        // Slot -2 maps to 200 and slot 63 maps to 265, which are the 66 ids of SELECT_SPAN.
        return SELECT_BASE + value + 2;
    }

    /** Inverse of {@link #buttonFor}; {@link #NOT_A_SLOT} for an id that names nothing. */
    public static int slotForButton(int id) {
        // Free dock ids 600 to 615 are tested first, and this range does not overlap the station
        // ids.
        if (id >= FREE_SELECT_BASE && id < FREE_SELECT_BASE + FreeDocks.MAX_VISIBLE) return freeValue(id - FREE_SELECT_BASE);
        // Id 202 gives slot 0, while 199 and 266 name nothing.
        return id >= SELECT_BASE && id < SELECT_BASE + SELECT_SPAN ? id - SELECT_BASE - 2 : NOT_A_SLOT;
    }

    /** True when {@code value} names a free dock. */
    public static boolean isFree(int value) {
        // Free values run from 1000 to 1015, giving sixteen docks.
        return value >= FREE_VALUE_BASE && value < FREE_VALUE_BASE + FreeDocks.MAX_VISIBLE;
    }

    public static int freeIndex(int value) {
        return value - FREE_VALUE_BASE;
    }

    public static int freeValue(int index) {
        return FREE_VALUE_BASE + index;
    }

    /** Whether free dock {@code index} may be chosen, given how many are visible. */
    public static DestinationSelection.Outcome evaluateFree(int index, int visible, int currentValue, boolean launching) {
        if (launching) return DestinationSelection.Outcome.LAUNCHING;
        // An index past the sixteen slots is out of range, while one past the visible count names
        // a dock that is not shown.
        if (index < 0 || index >= FreeDocks.MAX_VISIBLE) return DestinationSelection.Outcome.OUT_OF_RANGE;
        if (index >= visible) return DestinationSelection.Outcome.UNKNOWN_TARGET;
        return freeValue(index) == currentValue ? DestinationSelection.Outcome.ALREADY_SELECTED
                : DestinationSelection.Outcome.OK;
    }

    /** Slot + 2, so every valid slot encodes as non-negative. */
    public static int encode(int slot) {
        // NEW_STATION encodes as 0 and ORIGIN as 1.
        return slot + 2;
    }

    /** A stored slot outside the valid range reads back as {@link #ORIGIN}. */
    public static int onLoad(int stored) {
        // This accepts the same -2 to 63 range that evaluate does.
        return stored >= NEW_STATION && stored < StationRegistry.MAX_SLOTS ? stored : ORIGIN;
    }

    /** Why an arrival falls through to no dock: the station is gone, or the pilot may not choose it. */
    public static FallThrough arrivalFallThrough(@Nullable StationRegistry.StationEntry entry, boolean pilotMayChoose) {
        if (entry == null) return FallThrough.DOCK_GONE;
        return pilotMayChoose ? FallThrough.NONE : FallThrough.MEMBERS_ONLY;
    }

    /** The fall-through reason for a founding outcome. */
    public static FallThrough foundingFallThrough(StationFounding.Outcome outcome) {
        return switch (outcome) {
            case REDIRECT -> FallThrough.NO_CHARTER;
            case REDIRECT_FULL -> FallThrough.REGISTRY_FULL;
            // Any other founding outcome needs no fall-through.
            default -> FallThrough.NONE;
        };
    }

    /** Why a launch did not end at the chosen dock, with the message key to show. */
    public enum FallThrough {
        NONE(null),
        DOCK_GONE("entity.nerospace.rocket.pad_missing"),
        MEMBERS_ONLY("entity.nerospace.rocket.station_members_only"),
        NO_CHARTER("entity.nerospace.rocket.no_charter"),
        REGISTRY_FULL("item.nerospace.station_charter.full");

        @Nullable
        private final String langKey;

        FallThrough(@Nullable String langKey) {
            this.langKey = langKey;
        }

        @Nullable
        public String langKey() {
            return langKey;
        }
    }

    /** How a picker entry relates to the viewer. */
    public enum Relation {
        PUBLIC,
        YOURS,
        MEMBER,
        ORIGIN,
        NEW_STATION,
        FREE;

        /**
         * byOrdinal reads stored ordinals, so existing constants must keep their order.
         */
        private static final Relation[] ALL = values();

        /** The relation with this ordinal; anything unknown reads as {@link #PUBLIC}. */
        public static Relation byOrdinal(int ordinal) {
            return ordinal >= 0 && ordinal < ALL.length ? ALL[ordinal] : PUBLIC;
        }

        public String langKey() {
            // The key follows the constant name, so NEW_STATION reads
            // gui.nerospace.picker.relation.new_station, and renaming a constant changes its key.
            return "gui.nerospace.picker.relation." + name().toLowerCase(Locale.ROOT);
        }
    }

    private DockSelection() {
    }
}
