/*
 * Sends the state a station console screen shows, tagged with the menu's container id so the
 * client can match it to an open menu. The fields go out strictly in record order: ids and name,
 * owner flag and optional owner, a counted member list, a run of plain varint counters, a counted
 * list of paired pads and an optional blocked position. Optional values travel as a boolean
 * presence flag followed by the value. The read method mirrors write step by step and returns
 * unmodifiable lists.
 */
package za.co.weldedor.nerospace.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server→client snapshot for a station console menu, keyed by {@code containerId}.
 *
 * <p>{@code blockedAt} is an optional block position reported alongside the station state.
 * On read, members are capped at 64 and paired pads at 256.
 */
public record StationConsoleSyncPayload(
        int containerId,
        int slot,
        String name,
        boolean hasOwner,
        Optional<UUID> owner,
        List<UUID> members,
        int viewerRole, // 0 visitor, 1 member, 2 owner, 3 operator, 4 unowned
        int docking,
        int classCooldownTicks,
        int sealed,
        int airtight,
        int powerFe,
        int solarWings,
        int revealCount,
        int inbound,
        List<PairedPad> pairedPads,
        Optional<BlockPos> blockedAt)
        implements CustomPacketPayload {

    /**
     * These constants give names to the codes carried in viewerRole; the codec sends that field as
     * a plain varint and does not check it against them.
     */
    public static final int ROLE_VISITOR = 0;
    public static final int ROLE_MEMBER = 1;
    public static final int ROLE_OWNER = 2;
    public static final int ROLE_OPERATOR = 3;
    public static final int ROLE_UNOWNED = 4;

    /** One paired pad: its dimension, pad name and standing flag. */
    public record PairedPad(String dimension, String padName, boolean standing) {}

    public static final Type<StationConsoleSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerospace", "station_console_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, StationConsoleSyncPayload> STREAM_CODEC =
            StreamCodec.of(StationConsoleSyncPayload::write, StationConsoleSyncPayload::read);

    /**
     * Collections are written without a cap: every member and every pad is sent, and trimming
     * happens only in read.
     */
    private static void write(RegistryFriendlyByteBuf buf, StationConsoleSyncPayload payload) {
        buf.writeVarInt(payload.containerId);
        buf.writeVarInt(payload.slot);
        buf.writeUtf(payload.name, 64);
        buf.writeBoolean(payload.hasOwner);
        // The presence flag comes first so that read knows whether a 16-byte UUID follows before
        // it reads one.
        buf.writeBoolean(payload.owner.isPresent());
        payload.owner.ifPresent(buf::writeUUID);
        buf.writeVarInt(payload.members.size());
        for (UUID m : payload.members) buf.writeUUID(m);
        buf.writeVarInt(payload.viewerRole);
        buf.writeVarInt(payload.docking);
        buf.writeVarInt(payload.classCooldownTicks);
        buf.writeVarInt(payload.sealed);
        buf.writeVarInt(payload.airtight);
        buf.writeVarInt(payload.powerFe);
        buf.writeVarInt(payload.solarWings);
        buf.writeVarInt(payload.revealCount);
        buf.writeVarInt(payload.inbound);
        // Each pad is written as a dimension string of at most 128 characters, a name of at most
        // 64 and a standing flag, in the order read rebuilds the PairedPad.
        buf.writeVarInt(payload.pairedPads.size());
        for (PairedPad pad : payload.pairedPads) {
            buf.writeUtf(pad.dimension(), 128);
            buf.writeUtf(pad.padName(), 64);
            buf.writeBoolean(pad.standing());
        }
        buf.writeBoolean(payload.blockedAt.isPresent());
        payload.blockedAt.ifPresent(buf::writeBlockPos);
    }

    private static StationConsoleSyncPayload read(RegistryFriendlyByteBuf buf) {
        int containerId = buf.readVarInt();
        int slot = buf.readVarInt();
        String name = buf.readUtf(64);
        boolean hasOwner = buf.readBoolean();
        // A false flag means no UUID bytes follow, so the next read is the member count.
        Optional<UUID> owner = buf.readBoolean() ? Optional.of(buf.readUUID()) : Optional.empty();
        // At most 64 member UUIDs are kept, which bounds the list allocation; any others are skipped.
        int memberCount = buf.readVarInt();
        int n = Math.min(memberCount, 64);
        List<UUID> members = new ArrayList<>(n);
        // The loop runs to the full count, not to n, so every UUID sent is consumed and the fields
        // after it stay aligned; with a count of 70, all 70 UUIDs are read, the first 64 are kept,
        // and role is then read from the right place.
        for (int i = 0; i < memberCount; i++) {
            UUID m = buf.readUUID();
            if (i < n) members.add(m);
        }
        int role = buf.readVarInt();
        int docking = buf.readVarInt();
        int cooldown = buf.readVarInt();
        int sealed = buf.readVarInt();
        int airtight = buf.readVarInt();
        int power = buf.readVarInt();
        int wings = buf.readVarInt();
        int reveal = buf.readVarInt();
        int inbound = buf.readVarInt();
        // At most 256 paired pads are kept, which bounds the list allocation; any others are skipped.
        int padCount = buf.readVarInt();
        int pads = Math.min(padCount, 256);
        List<PairedPad> paired = new ArrayList<>(pads);
        // As with members, every pad entry is decoded even past the cap, so the blocked-position
        // flag after the list is read at the correct offset.
        for (int i = 0; i < padCount; i++) {
            PairedPad pad = new PairedPad(buf.readUtf(128), buf.readUtf(64), buf.readBoolean());
            if (i < pads) paired.add(pad);
        }
        Optional<BlockPos> blocked = buf.readBoolean() ? Optional.of(buf.readBlockPos()) : Optional.empty();
        // List.copyOf returns unmodifiable lists, so the decoded payload's member and pad lists
        // cannot be changed by whoever receives it.
        return new StationConsoleSyncPayload(containerId, slot, name, hasOwner, owner, List.copyOf(members),
                role, docking, cooldown, sealed, airtight, power, wings, reveal, inbound,
                List.copyOf(paired), blocked);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
