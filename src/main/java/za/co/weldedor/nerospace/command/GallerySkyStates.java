package za.co.weldedor.nerospace.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import za.co.weldedor.nerospace.item.CompassLanding;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBands;

/**
 * The name-keyed table of gallery sky states per planet — pure data, so a name is resolvable
 * without a server or a loaded level.
 * <p>
 * Each state names a sky phase, a weather, a camera view, a facing and a sky id. A {@code NaN}
 * phase or facing means "leave it as it is".
 */
public final class GallerySkyStates {
    /** Shared sky-driver phases of the day arc. */
    public static final double DAWN = 0.02, NOON = 0.25, DUSK = 0.48, NIGHT = 0.75;
    /** "Leave the sky phase where it is." */
    public static final double KEEP_PHASE = Double.NaN;
    /** "Leave yaw/pitch where they are." */
    public static final float KEEP = Float.NaN;

    /** Extra blocks DAYSIDE/NIGHTSIDE step past the band edge and its noise. */
    static final int SIDE_CLEARANCE = 96;

    private static final Map<String, List<State>> TABLE;

    static {
        // Insertion order is kept, so planets() iterates worlds in the order they are written
        // here.
        Map<String, List<State>> t = new LinkedHashMap<>();

        t.put("greenxertz", with(day(),
                face("twin_noon", NOON, Weather.CLEAR, 000f, -62f, "twin_noon"),
                face("spore_bloom", NOON, Weather.START, 180f, -20f, "spore_bloom")));
        t.put("cindara", with(day(),
                face("eclipse", 0.45, Weather.CLEAR, 90f, -24f, "eclipse"),
                face("ash_fall", NOON, Weather.START, 180f, -20f, "ash_fall")));
        t.put("glacira", with(day(),
                face("twilight", 0.50, Weather.CLEAR, 90f, -12f, "twilight"),
                face("aurora", NIGHT, Weather.CLEAR, 180f, -28f, "aurora"),
                face("diamond_dust", NIGHT, Weather.START, 180f, -28f, "diamond_dust")));
        t.put("station", with(day(),
                face("sunrise", 0.00, Weather.CLEAR, -90f, 4f, "sunrise"),
                face("planet_night", NIGHT, Weather.CLEAR, -90f, 35f, "planet_night")));
        t.put("luna", with(day(),
                face("earthrise", 0.82, Weather.CLEAR, -90f, -12f, "earthrise")));
        t.put("mars", with(day(),
                face("blue_sunset", 0.50, Weather.CLEAR, 90f, -6f, "blue_sunset"),
                face("dust_storm", NOON, Weather.START, 180f, -15f, "dust_storm")));
        // Nyxara's states place the camera and leave the sky phase as it is.
        t.put("nyxara", List.of(
                place("dawn", View.BAND, Float.NaN, Float.NaN, "band"),
                place("noon", View.DAYSIDE, 90f, -15f, "dayside"),
                place("dusk", View.BAND, Float.NaN, Float.NaN, "band"),
                place("night", View.NIGHTSIDE, -90f, -15f, "nightside"),
                place("dayside", View.DAYSIDE, 90f, -15f, "dayside"),
                place("band", View.BAND, -135f, -18f, "band"),
                place("nightside", View.NIGHTSIDE, -90f, -15f, "nightside"),
                place("galaxy_side", View.NIGHTSIDE, -90f, -20f, "galaxy_side"),
                new State("flare", KEEP_PHASE, Weather.START, View.BAND, 90f, -12f, "flare")));
        t.put("europa", with(day(),
                face("eclipse", NOON, Weather.CLEAR, 000f, -65f, "eclipse"),
                face("plume_fall", NIGHT, Weather.START, 180f, -20f, "plume_fall"),
                face("radiation_storm", NOON, Weather.START_SECONDARY, 000f, -65f, "radiation_storm")));
        t.put("titan", with(day(),
                face("saturn", 0.3, Weather.CLEAR, 020f, -38f, "saturn"),
                face("methane_sea", 0.3, Weather.CLEAR, 020f, -12f, "methane_sea"),
                face("methane_rain", 0.3, Weather.START, 020f, -12f, "methane_rain")));

        // Lookups lowercase the world name with ROOT, so every key must be written in lowercase or
        // it can never be found.
        TABLE = Collections.unmodifiableMap(t);
    }

    public enum Weather {
        CLEAR, START, START_SECONDARY
    }

    /** How a state places the camera along x. */
    public enum View {
        /** Keep the given x. */
        STAY,
        /** Past the dayside edge of the band. */
        DAYSIDE,
        /** Into the band, as resolved by {@link CompassLanding#intoBand}. */
        BAND,
        /** Past the nightside edge of the band. */
        NIGHTSIDE;
    }

    /**
     * find() lowercases the wanted name and compares exactly, so state names must be lowercase. A
     * NaN phase, yaw or pitch means leave that value unchanged.
     */
    public record State(String name, double phase, Weather weather, View view,
            float yaw, float pitch, String sky) {
        /** True when this state drives the sky to an exact phase ({@code NaN} = leave it). */
        public boolean setsPhase() {
            return !Double.isNaN(phase);
        }

        /** True when this state re-aims the camera ({@code NaN} yaw and pitch = leave them). */
        public boolean setsFacing() {
            // Either axis being set counts as re-aiming, so the caller must handle a state where
            // only one of yaw or pitch is NaN.
            return !Float.isNaN(yaw) || !Float.isNaN(pitch);
        }
    }

    private GallerySkyStates() {
    }

    /** The shared dawn/noon/dusk/night states. */
    private static List<State> day() {
        // Every world except nyxara starts with these four states in this order, ahead of its own
        // states.
        return List.of(at("dawn", DAWN, "dawn"), at("noon", NOON, "noon"),
                at("dusk", DUSK, "dusk"), at("night", NIGHT, "night"));
    }

    /** An immutable copy of {@code base} with {@code more} appended. */
    @SafeVarargs
    private static <T> List<T> with(List<T> base, T... more) {
        // List.copyOf below makes the result immutable and rejects null elements.
        List<T> all = new ArrayList<>(base);
        java.util.Collections.addAll(all, more);
        return List.copyOf(all);
    }

    /**
     * Sets only the phase. Weather is clear, x is kept and facing is left alone.
     */
    private static State at(String name, double phase, String skyColors) {
        return new State(name, phase, Weather.CLEAR, View.STAY, KEEP, KEEP, skyColors);
    }

    private static State face(String name, double phase, Weather weather, float yaw, float pitch,
            String skyColors) {
        return new State(name, phase, weather, View.STAY, yaw, pitch, skyColors);
    }

    private static State place(String name, View view, float yaw, float pitch, String skyColors) {
        // Leaves the phase as it is and forces clear weather. Only x and facing are driven.
        return new State(name, KEEP_PHASE, Weather.CLEAR, view, yaw, pitch, skyColors);
    }

    /** Every gallery world name with states behind it. */
    public static Set<String> planets() {
        // This is a read-only view in authored order.
        return TABLE.keySet();
    }

    /** The state list for a world, in authored order (empty for an unknown world). */
    public static List<State> states(String planet) {
        // A null or unknown world gives an empty list, never null. ROOT casing keeps the lookup
        // independent of the default locale.
        List<State> s = planet == null ? null : TABLE.get(planet.toLowerCase(Locale.ROOT));
        return s == null ? List.of() : s;
    }

    /** State names only. */
    public static List<String> names(String planet) {
        return states(planet).stream().map(State::name).toList();
    }

    /** Case-insensitive state lookup within one world. */
    public static Optional<State> find(String planet, String state) {
        // A null state name gives empty rather than throwing.
        if (state == null) return Optional.empty();
        String want = state.toLowerCase(Locale.ROOT);
        // If a name were repeated within one world, the first in authored order would win.
        return states(planet).stream().filter(s -> s.name().equals(want)).findFirst();
    }

    /**
     * The x position for a view.
     *
     * @param width     the band width, clamped by {@link FixedXBands#clampWidth}
     * @param edgeNoise the edge noise amplitude, clamped to [0,256] for DAYSIDE/NIGHTSIDE
     */
    public static int viewX(View view, int x, int width, int originX, int edgeNoise) {
        // Integer division rounds down. If clampWidth returns 200, half is 100, and with originX 0
        // and edgeNoise 300 (clamped to 256) DAYSIDE gives 0 - 100 - 256 - 96 = -452.
        int half = FixedXBands.clampWidth(width) / 2;
        int noise = Math.max(0, Math.min(FixedXBands.MAX_EDGE_NOISE, edgeNoise));
        // The switch covers every View, so a new View constant needs its own case here.
        return switch (view) {
            case STAY -> x;
            case DAYSIDE -> originX - half - noise - SIDE_CLEARANCE;
            // BAND passes the raw width and edgeNoise, not the clamped half and noise used by the
            // side views.
            case BAND -> CompassLanding.intoBand(x, width, originX, edgeNoise);
            case NIGHTSIDE -> originX + half + noise + SIDE_CLEARANCE;
        };
    }
}
