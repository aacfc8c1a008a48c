/*
 * Builds the ordered option lists a LandingPicker shows for docking targets and landing pads,
 * reading station data from ClientStations and pad data from ClientPads. Each entry carries a
 * selection value, a label, an optional relation label, a colour, an optional distance line and an
 * optional tooltip. Dock entries take their colour from the station's relation, while free-space
 * entries use their own colour and pad entries all use the public colour.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.client.ui.LandingPicker;
import za.co.weldedor.nerospace.rocket.DockSelection;
import za.co.weldedor.nerospace.rocket.PadSelection;

/** Builds entry lists for {@link LandingPicker} from client-side station and pad data. */
public final class LandingLists {

    /**
     * Opaque ARGB accent colours, one for each kind of entry.
     */
    private static final int YOURS = 0xFF54D46A;
    private static final int MEMBER = 0xFF3CC8E6;
    private static final int PUBLIC = 0xFF8DA0B4;
    private static final int ORIGIN = 0xFFF5C542;
    private static final int NEW = 0xFFF0703C;
    private static final int FREE = 0xFFB48CF0;

    private LandingLists() {
    }

    /** Docking targets: Landing Origin first, then every station slot, then free space, then a new one. */
    public static List<LandingPicker.Entry> docks(boolean hasCharter) {
        List<LandingPicker.Entry> out = new ArrayList<>();
        // -1 selects the landing origin.
        out.add(dock(DockSelection.ORIGIN, Component.translatable("gui.nerospace.dock.origin.tooltip")));
        // Station slot numbers serve directly as selection values, and the relation and label are
        // looked up for each slot.
        for (int slot : ClientStations.slots()) {
            out.add(dock(slot, null));
        }
        for (int i = 0; i < ClientStations.freeCount(); i++) {
            // Free-space entries use the value DockSelection.freeValue derives from the index
            // rather than the index itself; a negative distance leaves out the distance line.
            int value = DockSelection.freeValue(i);
            int distance = ClientStations.freeDistance(i);
            out.add(new LandingPicker.Entry(value, ClientStations.label(value),
                    Component.translatable(DockSelection.Relation.FREE.langKey()), FREE,
                    distance >= 0 ? Component.translatable("gui.nerospace.picker.free_distance", distance)
                            : null,
                    Component.translatable("gui.nerospace.dock.free.tooltip")));
        }
        // -2 selects a new station; without a charter its tooltip says one is needed.
        out.add(dock(DockSelection.NEW_STATION,
                hasCharter ? null : Component.translatable("item.nerospace.station_charter.needed")));
        return out;
    }

    private static LandingPicker.Entry dock(int selection, @Nullable Component tooltip) {
        DockSelection.Relation relation = ClientStations.relation(selection);
        return new LandingPicker.Entry(selection, ClientStations.label(selection),
                Component.translatable(relation.langKey()), colour(relation), null, tooltip);
    }

    /**
     * Relations not listed here, FREE included, fall back to the public colour, which is why free
     * entries pass FREE directly.
     */
    private static int colour(DockSelection.Relation relation) {
        return switch (relation) {
            case YOURS -> YOURS;
            case MEMBER -> MEMBER;
            case ORIGIN -> ORIGIN;
            case NEW_STATION -> NEW;
            default -> PUBLIC;
        };
    }

    /** Dock pads: Nearest first, then every pad known for the destination. */
    public static List<LandingPicker.Entry> pads(@Nullable ResourceKey<Level> dest) {
        List<LandingPicker.Entry> out = new ArrayList<>();
        // The nearest-pad option is always first and has no relation label, so a null destination
        // still yields a one-entry list.
        out.add(new LandingPicker.Entry(PadSelection.AUTO,
                Component.translatable("gui.nerospace.picker.pad_nearest"), null, PUBLIC, null, null));
        if (dest == null) {
            return out;
        }
        String dimId = dest.identifier().toString();
        for (int i = 0; i < ClientPads.count(dimId); i++) {
            int distance = ClientPads.distance(dimId, i);
            // Pad entries use their index as the selection value, from 0 up to the pad count for
            // the dimension id.
            out.add(new LandingPicker.Entry(i, padLabel(dest, i), null, PUBLIC,
                    distance >= 0 ? Component.translatable("gui.nerospace.picker.distance", distance)
                            : null,
                    null));
        }
        return out;
    }

    /** A pad's name, or a numbered fallback when it has none. */
    public static Component padLabel(@Nullable ResourceKey<Level> dest, int index) {
        // A negative index or a missing destination is labelled as the nearest-pad choice.
        if (index < 0 || dest == null) {
            return Component.translatable("gui.nerospace.picker.pad_nearest");
        }
        String name = ClientPads.name(dest.identifier().toString(), index);
        // Unnamed pads are numbered from one, so index 0 shows as pad 1.
        return name != null ? Component.literal(name)
                : Component.translatable("gui.nerospace.picker.pad_n", index + 1);
    }
}
