package za.co.weldedor.nerospace.world.station;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * The module kinds a station can have.
 *
 * <p>{@link #CORE_LEGACY} and {@link #CORE} are not buildable and do not count toward
 * the module cap. {@link #tile()} and {@link #byTile} map kinds to tile numbers by
 * ordinal, so the declaration order matters.</p>
 */
public enum ModuleKind {
    /** A legacy core. Never buildable. */
    CORE_LEGACY(1, null, true, false),
    /** The station core. Not buildable. */
    CORE(1, null, true, false),
    HABITAT_RING(1, null, true, true),
    DOCKING_RING(1, null, false, true),
    /** Up to two wings, one per index. */
    SOLAR_WING(2, null, false, true),
    HYDROPONICS_BAY(1, HABITAT_RING, true, true),
    GRAVITY_DECK(1, HABITAT_RING, true, true),
    OBSERVATORY(1, null, true, true);

    /** The number of distinct {@link #tile()} values. */
    public static final int TILE_COUNT = 7;

    private final int maxCount;
    private final @Nullable ModuleKind requires;
    private final boolean airtight;
    private final boolean buildable;

    /**
     * Argument order is maxCount, requires, airtight, buildable.
     */
    ModuleKind(int maxCount, @Nullable ModuleKind requires, boolean airtight, boolean buildable) {
        this.maxCount = maxCount;
        this.requires = requires;
        this.airtight = airtight;
        this.buildable = buildable;
    }

    /** How many of this kind a station may hold — the index's legal range. */
    public int maxCount() {
        return maxCount;
    }

    /** The kind that must already be raised, or null. */
    public @Nullable ModuleKind requires() {
        return requires;
    }

    /** Whether the module is airtight. */
    public boolean airtight() {
        return airtight;
    }

    /** Whether a build request may name this kind. */
    public boolean buildable() {
        return buildable;
    }

    /** Whether this kind counts toward the station's module cap; the cores do not. */
    public boolean countsTowardCap() {
        // This depends on the constant alone, not on the buildable flag.
        return this != CORE_LEGACY && this != CORE;
    }

    /**
     * The tile number of the kind: the ordinal minus one, so both {@link #CORE_LEGACY}
     * and {@link #CORE} are tile 0.
     */
    public int tile() {
        // Math.max folds CORE_LEGACY's -1 into 0. HABITAT_RING is tile 1 and OBSERVATORY tile 6,
        // giving TILE_COUNT of 7.
        return Math.max(0, ordinal() - 1);
    }

    /** The lowercase module id: the {@link #name()} lowercased. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The kind behind a tile number, or null for tile 0 or one out of range. */
    public static @Nullable ModuleKind byTile(int tile) {
        // Tile 0 is refused because both cores share it, so only tiles 1 to 6 resolve.
        if (tile < 1 || tile >= TILE_COUNT) {
            return null;
        }
        // This is the inverse of tile(): tile t sits at ordinal t + 1, so tile 1 gives
        // HABITAT_RING. Adding or reordering constants requires TILE_COUNT and both methods to
        // change together.
        return ModuleKind.values()[tile + 1];
    }

    /** The kind behind a kind name, or null for an id this build does not know. */
    public static @Nullable ModuleKind parse(@Nullable String name) {
        if (name == null) {
            return null;
        }
        for (ModuleKind k : ModuleKind.values()) {
            // The match is case-sensitive, so the lowercase form from id() does not parse.
            if (k.name().equals(name)) {
                return k;
            }
        }
        return null;
    }
}
