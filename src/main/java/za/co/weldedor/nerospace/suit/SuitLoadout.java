package za.co.weldedor.nerospace.suit;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The suit configuration carried by every worn piece:
 * <ul>
 *   <li>{@code frame} — which configuration you wear ({@link SuitFrame} ordinal).</li>
 *   <li>{@code weave} — the one active weave ("" = none).</li>
 *   <li>{@code linings} — linings (at most two).</li>
 *   <li>{@code modules} — the installed units (at most four); only units toggled on are
 *       active.</li>
 *   <li>{@code toggles} — bit i set = {@code modules[i]} is active.</li>
 *   <li>{@code liveryColor} — livery colour (-1 = none); {@code liveryPattern} — livery
 *       pattern index.</li>
 * </ul>
 *
 * Validation is serialisation-time ({@link #normalized}): an out-of-range frame resets to
 * 0, empty ids are dropped and over-long lists are truncated.
 */
public record SuitLoadout(int frame, String weave, List<String> linings, List<String> modules,
                          int toggles, int liveryColor, int liveryPattern) {
    /**
     * Matches the codec's field defaults, so decoding an empty record yields an equal value. -1
     * marks no livery colour.
     */
    public static final SuitLoadout EMPTY = new SuitLoadout(0, "", List.of(), List.of(), 0, -1, 0);

    /** Most modules a loadout holds. */
    private static final int MAX_MODULES = 4;

    /** Most linings a loadout holds. */
    private static final int MAX_LININGS = 2;

    /**
     * Every decode goes through normalized, so stored data is range-checked and capped on load.
     * Missing fields take the defaults below.
     */
    public static final Codec<SuitLoadout> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("frame", 0).forGetter(SuitLoadout::frame),
            Codec.STRING.optionalFieldOf("weave", "").forGetter(SuitLoadout::weave),
            Codec.STRING.listOf().optionalFieldOf("linings", List.of()).forGetter(SuitLoadout::linings),
            Codec.STRING.listOf().optionalFieldOf("modules", List.of()).forGetter(SuitLoadout::modules),
            Codec.INT.optionalFieldOf("toggles", 0).forGetter(SuitLoadout::toggles),
            Codec.INT.optionalFieldOf("livery_color", -1).forGetter(SuitLoadout::liveryColor),
            Codec.INT.optionalFieldOf("livery_pattern", 0).forGetter(SuitLoadout::liveryPattern)
    ).apply(instance, SuitLoadout::normalized));

    /** Defaulting + capping constructor used by the codec. */
    public static SuitLoadout normalized(Integer frame, String weave, List<String> linings,
                                         List<String> modules, Integer toggles, Integer liveryColor,
                                         Integer liveryPattern) {
        // Boxed parameters, so a null from the codec falls back to the same defaults as EMPTY.
        int f = frame == null ? 0 : frame;
        // A bad frame resets to 0 rather than failing the decode, e.g. -1 or a value equal to the
        // frame count.
        if (f < 0 || f >= SuitFrame.values().length) f = 0;
        return new SuitLoadout(
                f,
                weave == null ? "" : weave,
                cap(linings, MAX_LININGS),
                cap(modules, MAX_MODULES),
                toggles == null ? 0 : toggles,
                liveryColor == null ? -1 : liveryColor,
                liveryPattern == null ? 0 : liveryPattern);
    }

    /**
     * Blank or null ids are skipped and don't count toward max. Duplicates are kept. For example,
     * ["", "a", "b", "c"] with max 2 gives ["a", "b"].
     */
    private static List<String> cap(List<String> in, int max) {
        if (in == null || in.isEmpty()) return List.of();
        List<String> out = new ArrayList<>();
        for (String id : in) {
            if (id == null || id.isEmpty()) continue;
            out.add(id);
            if (out.size() == max) break;
        }
        // The stored lists are immutable, so a loadout can't be changed through its accessors.
        return List.copyOf(out);
    }

    public SuitFrame frameEnum() {
        return SuitFrame.byOrdinal(frame);
    }

    public boolean hasWeave() {
        return weave != null && !weave.isEmpty();
    }

    /** Is {@code id} installed at all (any unit). */
    public boolean hasModule(String id) {
        return id != null && modules.contains(id);
    }

    /** How many units of {@code id} are installed. */
    public int moduleCount(String id) {
        int n = 0;
        for (String module : modules) {
            if (id.equals(module)) n++;
        }
        return n;
    }

    /** Is the unit at index {@code index} currently toggled on. */
    public boolean toggleOn(int index) {
        // Indices of 32 and up read as off. Java masks the shift count, so 1 << 32 would otherwise
        // test bit 0.
        return index >= 0 && index < 32 && (toggles & (1 << index)) != 0;
    }

    /**
     * No range check is needed here because an enum ordinal is always a valid frame.
     */
    public SuitLoadout withFrame(SuitFrame next) {
        return new SuitLoadout(next.ordinal(), weave, linings, modules, toggles, liveryColor, liveryPattern);
    }

    /**
     * The weave id is not checked against any list. A null is stored as "" (none).
     */
    public SuitLoadout withWeave(String id) {
        return new SuitLoadout(frame, id == null ? "" : id, linings, modules, toggles, liveryColor, liveryPattern);
    }

    public SuitLoadout withLinings(List<String> next) {
        return new SuitLoadout(frame, weave, cap(next, MAX_LININGS), modules, toggles, liveryColor, liveryPattern);
    }

    /**
     * Toggles are left as they are, so bit i now applies to whatever sits at index i in the new
     * list.
     */
    public SuitLoadout withModules(List<String> next) {
        return new SuitLoadout(frame, weave, linings, cap(next, MAX_MODULES), toggles, liveryColor, liveryPattern);
    }

    public SuitLoadout withToggle(int index, boolean on) {
        // An out-of-range index yields bit 0, so the call returns an unchanged copy.
        int bit = index >= 0 && index < 32 ? (1 << index) : 0;
        int next = on ? (toggles | bit) : (toggles & ~bit);
        return new SuitLoadout(frame, weave, linings, modules, next, liveryColor, liveryPattern);
    }

    /** Replace the whole toggle mask. */
    public SuitLoadout withToggles(int next) {
        // The mask is stored as given, including bits beyond the module count.
        return new SuitLoadout(frame, weave, linings, modules, next, liveryColor, liveryPattern);
    }

    public SuitLoadout withLivery(int color, int pattern) {
        return new SuitLoadout(frame, weave, linings, modules, toggles, color, pattern);
    }
}
