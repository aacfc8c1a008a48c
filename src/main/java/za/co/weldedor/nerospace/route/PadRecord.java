/*
 * Holds one Cargo Pad as an immutable record and defines its stored form. The codec reads and
 * writes each field under a fixed key and fills in name, owner, public and access with defaults
 * when they are absent. The compact constructor turns nulls into empty values, so no getter
 * returns null.
 */
package za.co.weldedor.nerospace.route;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/**
 * One registered Cargo Pad: its id, name and place, its owner ({@code ""} when unowned, else a
 * UUID string), whether it is public, and the UUID strings of the players it is shared with.
 */
public record PadRecord(int id, String name, String dim, BlockPos pos, String owner, boolean isPublic,
                        List<String> access) {

    /**
     * Only id, dim and pos are required on load. A pad saved without the other fields comes back
     * unnamed, unowned, private and shared with no one.
     */
    static final Codec<PadRecord> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("id").forGetter(PadRecord::id),
            Codec.STRING.optionalFieldOf("name", "").forGetter(PadRecord::name),
            Codec.STRING.fieldOf("dim").forGetter(PadRecord::dim),
            BlockPos.CODEC.fieldOf("pos").forGetter(PadRecord::pos),
            Codec.STRING.optionalFieldOf("owner", "").forGetter(PadRecord::owner),
            Codec.BOOL.optionalFieldOf("public", false).forGetter(PadRecord::isPublic),
            Codec.STRING.listOf().optionalFieldOf("access", List.of()).forGetter(PadRecord::access)
    ).apply(i, PadRecord::new));

    /**
     * Runs both for the codec and for direct construction. List.copyOf makes access an
     * unmodifiable snapshot, so later changes to the caller's list are not seen, and it rejects
     * null elements.
     */
    public PadRecord {
        name = name == null ? "" : name;
        owner = owner == null ? "" : owner;
        access = access == null ? List.of() : List.copyOf(access);
    }

    /** Whether this player owns the pad. */
    public boolean ownedBy(UUID player) {
        // Compares the UUID's string form with owner. An unowned pad, whose owner is empty, is
        // owned by no player, and a null player is never an owner.
        return player != null && owner.equals(player.toString());
    }
}
