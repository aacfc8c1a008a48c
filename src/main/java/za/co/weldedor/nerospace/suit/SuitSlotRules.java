/*
 * Holds the suit upgrade catalogue in one static map and answers whether an item id may be
 * installed on a given piece of a loadout. The static initialiser fills the map with built-in
 * weaves, linings and modules, and overlay adds or replaces entries at run time. Weaves and
 * linings are stored once per piece under id@PIECE keys, while modules are stored once under their
 * bare id. accepts reads the map through rule(id, piece), which prefers a bare-id entry when its
 * piece matches.
 */
package za.co.weldedor.nerospace.suit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.weldedor.nerospace.NerospaceCommon;

/**
 * The modular-suit upgrade catalogue. Every installable item is slot data,
 * not code: {@link #accepts} consults it.
 *
 * <p>Built-in rules cover the catalogue; a JSON overlay may add or replace
 * a rule via {@link #overlay}. Malformed JSON keeps the existing rule and
 * logs once.</p>
 */
public final class SuitSlotRules {

    /**
     * One catalogue entry. maxPerPiece caps copies of this id on one piece, minFrame is compared
     * by enum ordinal, and incompatible names ids that block this one, checked in both directions
     * by accepts.
     */
    public record Rule(
            String id,
            SuitPiece piece,
            SuitSlotKind kind,
            int maxPerPiece,
            SuitFrame minFrame,
            List<String> incompatible,
            boolean hidden,
            boolean inert) {}

    /**
     * Insertion-ordered, so all() lists the built-ins first and ids first added by overlay after
     * them; a replaced entry keeps its place. Keys are either a bare id or id@PIECE.
     */
    private static final Map<String, Rule> RULES = new LinkedHashMap<>();

    static {
        // Weaves: registered for every piece; each weave excludes the others.
        weave("nerospace:thermal_weave", SuitFrame.MK2,
                List.of("nerospace:cryo_weave", "nerospace:adaptive_weave"));
        weave("nerospace:cryo_weave", SuitFrame.MK2,
                List.of("nerospace:thermal_weave", "nerospace:adaptive_weave"));
        weave("nerospace:adaptive_weave", SuitFrame.MK4,
                List.of("nerospace:thermal_weave", "nerospace:cryo_weave"));

        // Linings: registered for every piece.
        lining("nerospace:rad_lining", SuitFrame.MK2);
        lining("nerospace:pressure_lining", SuitFrame.MK2);

        // Chest modules.
        module("nerospace:life_support_tank", SuitPiece.CHEST, SuitFrame.MK1, 2, List.of(), false, false);
        module("nerospace:o2_reclaimer", SuitPiece.CHEST, SuitFrame.MK2, 2, List.of(), false, false);
        module("nerospace:power_cell", SuitPiece.CHEST, SuitFrame.MK2, 2, List.of(), false, false);
        module("nerospace:solar_skin", SuitPiece.CHEST, SuitFrame.MK2, 1, List.of(), false, false);
        module("nerospace:kinetic_shield", SuitPiece.CHEST, SuitFrame.MK3, 1, List.of(), false, false);
        // jump_jet and flight_harness each list the other, so accepts will not put both on one
        // chest.
        module("nerospace:jump_jet", SuitPiece.CHEST, SuitFrame.MK3, 1, List.of("nerospace:flight_harness"), false, false);
        module("nerospace:flight_harness", SuitPiece.CHEST, SuitFrame.MK4, 1, List.of("nerospace:jump_jet"), false, false);
        module("nerospace:eva_thrusters", SuitPiece.CHEST, SuitFrame.MK4, 1, List.of(), true, true);
        module("nerospace:hardpoint", SuitPiece.CHEST, SuitFrame.MK4, 1, List.of(), true, true);
        module("nerospace:tool_link", SuitPiece.CHEST, SuitFrame.MK3, 1, List.of(), true, true);

        // Helmet modules.
        module("nerospace:night_visor", SuitPiece.HELMET, SuitFrame.MK1, 1, List.of(), false, false);
        module("nerospace:survey_scanner", SuitPiece.HELMET, SuitFrame.MK2, 1, List.of(), false, false);
        module("nerospace:spore_filter", SuitPiece.HELMET, SuitFrame.MK1, 1, List.of(), false, false);
        module("nerospace:uplink_visor", SuitPiece.HELMET, SuitFrame.MK2, 1, List.of(), true, true);

        // Leg and boot modules.
        module("nerospace:stride_servos", SuitPiece.LEGS, SuitFrame.MK2, 1, List.of(), false, false);
        module("nerospace:leap_servos", SuitPiece.LEGS, SuitFrame.MK2, 1, List.of(), false, false);
        module("nerospace:shock_absorbers", SuitPiece.BOOTS, SuitFrame.MK1, 2, List.of(), false, false);
        module("nerospace:mag_clamps", SuitPiece.BOOTS, SuitFrame.MK2, 1, List.of(), true, true);
        module("nerospace:glide_fins", SuitPiece.BOOTS, SuitFrame.MK2, 1, List.of(), false, false);
    }

    private SuitSlotRules() {}

    /** The rule stored under exactly this id, else null. */
    public static Rule rule(String id) {
        // Weaves and linings live under id@PIECE, so a bare weave or lining id finds nothing here
        // unless an overlay stored it under that id.
        return RULES.get(id);
    }

    /** The rule installed on a specific piece, else null. */
    public static Rule rule(String id, SuitPiece piece) {
        Rule direct = RULES.get(id);
        // A bare-id entry wins only for its own piece; otherwise the per-piece key is tried. For
        // example, life_support_tank asked for HELMET finds the CHEST rule, skips it, then looks
        // up nerospace:life_support_tank@HELMET, which does not exist, so a built-in module is
        // only found on its own piece.
        if (direct != null && direct.piece == piece) return direct;
        return RULES.get(id + "@" + piece.name());
    }

    public static List<Rule> all() {
        // An unmodifiable snapshot; each weave and lining appears once per piece, so it holds more
        // entries than there are distinct ids.
        return List.copyOf(RULES.values());
    }

    /**
     * May {@code id} be installed on {@code piece} of this loadout? Checks
     * frame gate (frame ordinal &ge; required tier), slot capacity, weave /
     * lining / module occupancy, and module incompatibility.
     */
    public static boolean accepts(SuitLoadout loadout, SuitPiece piece, String id) {
        Rule rule = rule(id, piece);
        if (rule == null) return false;
        // Frames rank by enum order, so a rule needing MK2 rejects an MK1 loadout.
        if (loadout.frameEnum().ordinal() < rule.minFrame().ordinal()) return false;
        if (rule.kind() == SuitSlotKind.WEAVE) {
            // A weave needs the frame to offer a weave slot and the loadout to report no weave
            // yet.
            if (loadout.frameEnum().weaveSlots < 1) return false;
            return !loadout.hasWeave();
        }
        if (rule.kind() == SuitSlotKind.LINING) {
            // A lining needs a free lining slot and may not be fitted twice.
            if (loadout.linings().size() >= loadout.frameEnum().liningSlots) return false;
            return !loadout.linings().contains(id);
        }
        // With two life_support_tank already fitted, moduleCount is 2, which meets its max of 2,
        // so a third is refused before the total slot count is even checked.
        if (loadout.moduleCount(id) >= rule.maxPerPiece()) return false;
        if (loadout.modules().size() >= loadout.frameEnum().moduleSlots(piece)) return false;
        for (String other : loadout.modules()) {
            // Installed modules are looked up by bare id; one with no such entry is skipped rather
            // than blocking.
            Rule theirs = RULES.get(other);
            if (theirs == null) continue;
            // Both lists are checked, so a clash named on only one side still blocks the pair.
            if (theirs.incompatible().contains(id) || rule.incompatible().contains(other)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by every overlay call, so a run of bad overlays logs one warning until
     * resetFallbackLog re-arms it.
     */
    private static boolean loggedFallback;

    /**
     * Apply one JSON overlay; on malformed input keep the prior rule and
     * log once.
     */
    public static boolean overlay(String json) {
        try {
            // A non-object document, a missing required field or an unknown enum name throws a
            // RuntimeException somewhere in this block, caught below.
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            String id = obj.get("id").getAsString();
            SuitPiece piece = SuitPiece.valueOf(obj.get("piece").getAsString());
            SuitSlotKind kind = SuitSlotKind.valueOf(obj.get("kind").getAsString());
            // Only max, incompatible, hidden and inert are optional, defaulting to 1, empty, false
            // and false.
            int max = obj.has("max") ? obj.get("max").getAsInt() : 1;
            SuitFrame min = SuitFrame.valueOf(obj.get("min_frame").getAsString());
            List<String> incompatible = new ArrayList<>();
            if (obj.has("incompatible")) {
                JsonArray array = obj.getAsJsonArray("incompatible");
                for (JsonElement element : array) incompatible.add(element.getAsString());
            }
            boolean hidden = obj.has("hidden") && obj.get("hidden").getAsBoolean();
            boolean inert = obj.has("inert") && obj.get("inert").getAsBoolean();
            // The put is the last step, so a failure anywhere above leaves RULES unchanged. The
            // rule goes under the bare id, which rule(id, piece) prefers for its piece over a
            // per-piece built-in entry.
            RULES.put(id, new Rule(id, piece, kind, max, min,
                    List.copyOf(incompatible), hidden, inert));
            return true;
        } catch (RuntimeException e) {
            if (!loggedFallback) {
                loggedFallback = true;
                // Only the exception's class name is logged, not the input.
                NerospaceCommon.LOGGER.warn(
                        "[Nerospace] suit module data failed to parse ({}); "
                                + "using the built-in catalogue", e.getClass().getSimpleName());
            }
            return false;
        }
    }

    /** Re-arm the one-time malformed-overlay log. */
    public static void resetFallbackLog() {
        loggedFallback = false;
    }

    private static void weave(String id, SuitFrame min, List<String> incompatible) {
        for (SuitPiece piece : SuitPiece.values()) {
            // One entry per piece under id@PIECE, each with the same id, frame and incompatible
            // list and a cap of one.
            RULES.put(id + "@" + piece.name(), new Rule(id, piece, SuitSlotKind.WEAVE,
                    1, min, incompatible, false, false));
        }
    }

    private static void lining(String id, SuitFrame min) {
        for (SuitPiece piece : SuitPiece.values()) {
            RULES.put(id + "@" + piece.name(), new Rule(id, piece, SuitSlotKind.LINING,
                    1, min, List.of(), false, false));
        }
    }

    private static void module(String id, SuitPiece piece, SuitFrame min, int max,
                               List<String> incompatible, boolean hidden, boolean inert) {
        // Keyed by bare id, so a later registration or overlay with the same id replaces this
        // rule.
        RULES.put(id, new Rule(id, piece, SuitSlotKind.MODULE, max, min,
                incompatible, hidden, inert));
    }
}
