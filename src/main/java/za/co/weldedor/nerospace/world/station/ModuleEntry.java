package za.co.weldedor.nerospace.world.station;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One module of a station: which {@link ModuleKind} occupies which
 * {@link ModuleTemplates} index, and where it is anchored.
 *
 * <p>Decoded leniently: an entry of an unknown kind is dropped with a warning rather
 * than failing the decode of the whole list.</p>
 */
public record ModuleEntry(ModuleKind kind, int index, BlockPos anchor, boolean enabled) {

    /** Creates an enabled entry. */
    public ModuleEntry(ModuleKind kind, int index, BlockPos anchor) {
        this(kind, index, anchor, true);
    }

    public ModuleEntry withEnabled(boolean enabled) {
        return new ModuleEntry(kind, index, anchor, enabled);
    }

    private static final Logger LOGGER = LoggerFactory.getLogger("Nerospace");

    /** The stored form, with the kind as a plain string; resolved in {@link #fromRaw}. */
    private record Raw(String kind, int index, BlockPos anchor, boolean enabled) {
        /**
         * A missing index reads as 0 and a missing enabled flag as true. Kind and anchor are
         * required.
         */
        static final Codec<Raw> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("kind").forGetter(Raw::kind),
                Codec.INT.optionalFieldOf("index", 0).forGetter(Raw::index),
                BlockPos.CODEC.fieldOf("anchor").forGetter(Raw::anchor),
                Codec.BOOL.optionalFieldOf("enabled", Boolean.TRUE).forGetter(Raw::enabled)
        ).apply(inst, Raw::of));

        private static Raw of(String kind, Integer index, BlockPos anchor, Boolean enabled) {
            return new Raw(kind, index, anchor, enabled);
        }
    }

    public static final Codec<List<ModuleEntry>> LIST_CODEC = Raw.CODEC.listOf()
            .xmap(ModuleEntry::fromRaw, ModuleEntry::toRaw);

    private static List<ModuleEntry> fromRaw(List<Raw> raw) {
        List<ModuleEntry> out = new ArrayList<>(raw.size());
        int dropped = 0;
        for (Raw r : raw) {
            // ModuleKind.parse matches the enum name exactly, which is the form toRaw writes.
            ModuleKind kind = ModuleKind.parse(r.kind());
            if (kind == null) {
                // Unknown entries are skipped, not kept, so the next encode writes the list
                // without them.
                dropped++;
                continue;
            }
            out.add(new ModuleEntry(kind, r.index(), r.anchor(), r.enabled()));
        }
        // One warning is logged per decode, carrying the count, rather than one per entry.
        if (dropped > 0) {
            LOGGER.warn("[Nerospace] Dropped {} station module entr(y/ies) of an unknown kind.", dropped);
        }
        // The decoded list is immutable.
        return List.copyOf(out);
    }

    private static List<Raw> toRaw(List<ModuleEntry> entries) {
        List<Raw> out = new ArrayList<>(entries.size());
        for (ModuleEntry e : entries) {
            out.add(new Raw(e.kind().name(), e.index(), e.anchor(), e.enabled()));
        }
        return out;
    }
}
