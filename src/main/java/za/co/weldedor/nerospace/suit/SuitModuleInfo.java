package za.co.weldedor.nerospace.suit;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Presentation data for the tooltip system — module descriptions, plus which slot kind
 * a module takes and which frame fits it.
 */
public final class SuitModuleInfo {
    private SuitModuleInfo() {}

    /** Translation key for an item id: {@code item.<ns>.<path>.tooltip}. */
    public static String key(String id) {
        // Only the first colon splits. "nerospace:jump_jet" becomes
        // item.nerospace.jump_jet.tooltip, and "stick" becomes item.minecraft.stick.tooltip.
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = colon < 0 ? id : id.substring(colon + 1);
        return "item." + ns + "." + path + ".tooltip";
    }

    /** Key-mapping names referenced by the tooltips. */
    public static final String PANEL_KEY = "key.nerospace.suit_panel";
    public static final String SCANNER_KEY = "key.nerospace.suit_scanner";

    /** Reserved module ids. */
    public static final Set<String> RESERVED = Set.of(
            "nerospace:pressure_lining", "nerospace:eva_thrusters",
            "nerospace:tool_link", "nerospace:uplink_visor", "nerospace:mag_clamps");

    /** Ids with descriptions. */
    public static final List<String> DESCRIBED = List.of(
            "nerospace:thermal_weave", "nerospace:cryo_weave", "nerospace:adaptive_weave",
            "nerospace:rad_lining",
            "nerospace:life_support_tank", "nerospace:o2_reclaimer", "nerospace:power_cell",
            "nerospace:solar_skin", "nerospace:kinetic_shield", "nerospace:jump_jet",
            "nerospace:flight_harness", "nerospace:hardpoint", "nerospace:night_visor",
            "nerospace:survey_scanner", "nerospace:spore_filter", "nerospace:stride_servos",
            "nerospace:leap_servos", "nerospace:shock_absorbers", "nerospace:glide_fins",
            "nerospace:frame_plating_mk2", "nerospace:frame_plating_mk3", "nerospace:frame_plating_mk4");

    /** Modules that show the always-on line instead of the toggle line. */
    public static final Set<String> ALWAYS_ON = Set.of(
            "nerospace:life_support_tank", "nerospace:o2_reclaimer", "nerospace:power_cell",
            "nerospace:solar_skin", "nerospace:jump_jet", "nerospace:flight_harness");

    /**
     * Null-safe. Ids not listed get no tooltip lines at all.
     */
    public static boolean described(String id) {
        return id != null && DESCRIBED.contains(id);
    }

    private static boolean plating(String id) {
        return "nerospace:frame_plating_mk2".equals(id)
                || "nerospace:frame_plating_mk3".equals(id)
                || "nerospace:frame_plating_mk4".equals(id);
    }

    /**
     * Emit {@code id}'s fitting description as styled tooltip lines, first line first.
     * Every described id emits at least one line. The {@code .2} line is only emitted when
     * it is actually translated.
     */
    public static void describe(String id, Consumer<Component> out) {
        // Undescribed ids emit nothing, so joined returns an empty component for them.
        if (!described(id)) return;
        String base = key(id);
        out.accept(grey(Component.translatable(base)));
        // The check stops the raw key from showing when no second line is translated.
        if (Language.getInstance().has(base + ".2")) {
            out.accept(grey(Component.translatable(base + ".2")));
        }

        // Context lines: the scanner names its key; plating gets a fixed line.
        if ("nerospace:survey_scanner".equals(id)) {
            // The keybind component shows the player's current binding, not a fixed key name.
            out.accept(grey(Component.translatable(base + ".key", Component.keybind(SCANNER_KEY))));
        }
        if (plating(id)) {
            out.accept(grey(Component.translatable("item.nerospace.suit.tooltip.plating")));
            // Plating stops here, before any slot-rule lookup.
            return;
        }

        // Module shape: slot line, source frame, per-piece cap, and the toggle row.
        SuitSlotRules.Rule rule = SuitSlotRules.rule(id, SuitPiece.HELMET);
        if (rule == null) rule = SuitSlotRules.rule(id);
        if (rule == null || rule.hidden() || rule.inert()) return;   // name + description only

        if (rule.kind() == SuitSlotKind.WEAVE) {
            out.accept(grey(Component.translatable(
                    "item.nerospace.suit.tooltip.weave", frame(rule.minFrame()))));
            return;   // no toggle/capacity row
        }
        if (rule.kind() == SuitSlotKind.LINING) {
            out.accept(grey(Component.translatable(
                    "item.nerospace.suit.tooltip.lining", frame(rule.minFrame()))));
            return;   // no per-piece fit row
        }
        // The translation placeholders take piece name, minimum frame and per-piece cap, in that
        // order.
        out.accept(grey(Component.translatable("item.nerospace.suit.tooltip.fits",
                Component.translatable("gui.nerospace.suit_panel.piece." + rule.piece().id),
                frame(rule.minFrame()), rule.maxPerPiece())));
        // Ids in ALWAYS_ON get the always-on line. Every other module names the panel key for
        // toggling.
        out.accept(grey(ALWAYS_ON.contains(id)
                ? Component.translatable("item.nerospace.suit.tooltip.always_on")
                : Component.translatable("item.nerospace.suit.tooltip.toggle",
                        Component.keybind(PANEL_KEY))));
    }

    /** Joined (newline) form for callers that want one block instead of streaming lines. */
    public static Component joined(String id) {
        MutableComponent out = Component.empty();
        // A one-element array because the lambda can't reassign a captured local.
        boolean[] first = {true};
        describe(id, line -> {
            if (!first[0]) out.append("\n");
            first[0] = false;
            out.append(line);
        });
        return out;
    }

    /**
     * Built from the enum name with Locale.ROOT, so locales with other case rules (such as Turkish
     * 'I') don't change the key.
     */
    private static Component frame(SuitFrame frame) {
        return Component.translatable("item.nerospace.suit." + "frame."
                + frame.name().toLowerCase(Locale.ROOT));
    }

    private static Component grey(MutableComponent text) {
        return text.withStyle(ChatFormatting.GRAY);
    }
}
