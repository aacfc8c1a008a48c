package za.co.weldedor.nerospace.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.suit.SuitScanMarks;

/**
 * The marks an ore scan found, sent as one packet.
 *
 * {@code positions}/{@code colours} are parallel arrays. At most 24 marks are
 * written; a count read from the wire outside 0..24 is rejected before any
 * array is sized from it.
 */
public record SuitScanPayload(long[] positions, int[] colours) implements CustomPacketPayload {

    public static final Type<SuitScanPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerospace", "suit_scan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SuitScanPayload> STREAM_CODEC =
            StreamCodec.of(SuitScanPayload::write, SuitScanPayload::read);

    /** Packs a scan's marks for the wire; colours run parallel to positions. */
    public static SuitScanPayload of(List<Long> positions, List<Integer> colours) {
        // Marks past the 24th are dropped. A missing colour becomes 0, and the mask keeps the low
        // 24 bits, so 0xFF336699 becomes 0x336699.
        int n = Math.min(positions.size(), SuitScanMarks.MAX_MARKS);
        long[] pos = new long[n];
        int[] col = new int[n];
        for (int i = 0; i < n; i++) {
            pos[i] = positions.get(i);
            col[i] = i < colours.size() ? colours.get(i) & 0xFFFFFF : 0;
        }
        return new SuitScanPayload(pos, col);
    }

    /**
     * This can exceed 24 when the record is built directly rather than through of().
     */
    public int size() {
        return positions.length;
    }

    /** Wire order: varint count, then count × (long pos, int rgb). */
    static void write(FriendlyByteBuf buf, SuitScanPayload payload) {
        // Clamp again because the constructor accepts arrays of any length. Writing more than 24
        // would make read reject the packet.
        int n = Math.min(payload.positions.length, SuitScanMarks.MAX_MARKS);
        buf.writeVarInt(n);
        for (int i = 0; i < n; i++) {
            buf.writeLong(payload.positions[i]);
            buf.writeInt(i < payload.colours.length ? payload.colours[i] & 0xFFFFFF : 0);
        }
    }

    static SuitScanPayload read(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // The count is checked before the arrays are sized, so a large count from the wire never
        // allocates.
        if (n < 0 || n > SuitScanMarks.MAX_MARKS) {
            throw new IllegalArgumentException(
                    "suit_scan: " + n + " marks, at most " + SuitScanMarks.MAX_MARKS);
        }
        long[] pos = new long[n];
        int[] col = new int[n];
        for (int i = 0; i < n; i++) {
            pos[i] = buf.readLong();
            // Masked the same way as on write, so the alpha byte is always zero.
            col[i] = buf.readInt() & 0xFFFFFF;
        }
        return new SuitScanPayload(pos, col);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
