package za.co.weldedor.nerospace.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.rocket.PadRegistry;
import za.co.weldedor.nerospace.rocket.PadSelection;
import za.co.weldedor.nerospace.rocket.RocketTravel;

/**
 * Server→client synchronization of every selectable launch pad: three parallel lists of
 * dimension id, pad name and — when the sender could measure it — the rounded distance from the
 * player to the pad in the player's current dimension. Distances are {@code -1} when unmeasured
 * (other dimension, or no position to measure from).
 */
public record PadSyncPayload(List<String> dims, List<String> names, List<Integer> distances) implements CustomPacketPayload {

    public static final Type<PadSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "pad_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PadSyncPayload> STREAM_CODEC =
            StreamCodec.of(PadSyncPayload::write, PadSyncPayload::read);

    /** Build a sync payload from the registry's current contents, without distance hints. */
    public static PadSyncPayload of(PadRegistry registry) {
        // With no position, every row's distance is -1.
        return of(registry, null, null);
    }

    /**
     * Build a sync payload from the registry's current contents. When {@code fromDim} and
     * {@code from} are both present, each same-dimension row carries the rounded
     * {@link RocketTravel#distance} from {@code from} to the pad's
     * {@link PadRegistry.PadNode#centerOrPos()}. Pads whose kind is not selectable are skipped.
     */
    public static PadSyncPayload of(PadRegistry registry, @Nullable ResourceKey<Level> fromDim, @Nullable BlockPos from) {
        // A null fromDim leaves here null, which turns off distance measurement for every row.
        String here = fromDim == null ? null : PadRegistry.dimId(fromDim);
        List<String> dims = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> distances = new ArrayList<>();
        for (PadRegistry.PadNode node : registry.all()) {
            // Non-selectable pads are left out of all three lists, so the lists stay
            // index-aligned.
            if (!node.kind().selectable()) continue;
            dims.add(node.dim());
            names.add(node.name());
            // Measures only when both the dimension and position are known and the pad shares the
            // player's dimension; otherwise -1.
            distances.add(here != null && from != null && here.equals(node.dim())
                    ? PadSelection.roundedDistance(RocketTravel.distance(from, node.centerOrPos()))
                    : -1);
        }
        return new PadSyncPayload(dims, names, distances);
    }

    private static void write(RegistryFriendlyByteBuf buf, PadSyncPayload payload) {
        buf.writeVarInt(payload.dims.size());
        // The row count comes from dims, and names must have an entry at each of those indices. A
        // missing distance entry is sent as 0, meaning unknown.
        for (int i = 0; i < payload.dims.size(); i++) {
            buf.writeUtf(payload.dims.get(i));
            buf.writeUtf(payload.names.get(i));
            // +1 so "unknown" (-1) encodes as 0
            buf.writeVarInt(i < payload.distances.size() ? payload.distances.get(i) + 1 : 0);
        }
    }

    private static PadSyncPayload read(RegistryFriendlyByteBuf buf) {
        // Each row is read as dimension, name, distance, the same order write uses.
        int n = buf.readVarInt();
        List<String> dims = new ArrayList<>(n);
        List<String> names = new ArrayList<>(n);
        List<Integer> distances = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            dims.add(buf.readUtf());
            names.add(buf.readUtf());
            // Undoes the write-side +1, so 0 becomes -1 (unknown).
            distances.add(buf.readVarInt() - 1);
        }
        return new PadSyncPayload(dims, names, distances);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
