/*
 * Stores a stage number per chunk as saved data for one level and looks it up by block position.
 * Chunks are keyed by the decimal string of their packed chunk position, both in memory and in the
 * saved map. at only converts a block position to that key, so reads never touch the chunk itself.
 */
package za.co.weldedor.nerospace.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * The per-level terraform overlay: the terraform stage (1..3) laid over each transformed chunk,
 * readable whether or not the chunk is loaded.
 */
public final class TerraformOverlayState extends SavedData {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "terraform_overlay");
    /** The recovery-ledger identity of {@link #ID}. */
    public static final String RECOVERY_NAME = "nerospace:terraform_overlay";

    public static final SavedDataType<TerraformOverlayState> TYPE = SavedDataCompat.type(ID,
            TerraformOverlayState::new, codec());

    /** Packed chunk position (as a string key) -> stage. */
    private final Map<String, Integer> stages = new HashMap<>();

    public static TerraformOverlayState get(ServerLevel level) {
        return SavedDataRecovery.get(level, TYPE, TerraformOverlayState::new, RECOVERY_NAME);
    }

    private static Codec<TerraformOverlayState> codec() {
        return RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("stages", Map.of())
                        .forGetter(s -> Map.copyOf(s.stages))
        ).apply(i, TerraformOverlayState::of));
    }

    private static TerraformOverlayState of(Map<String, Integer> stages) {
        TerraformOverlayState state = new TerraformOverlayState();
        state.stages.putAll(stages);
        return state;
    }

    /** The terraform stage laid over {@code pos}'s chunk, or empty when it is untouched. */
    public Optional<Integer> at(BlockPos pos) {
        // The shift by 4 floors negative coordinates: block x 35, z -1 lies in chunk (2, -1). A
        // chunk with no entry yields empty.
        String key = Long.toString(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4));
        return Optional.ofNullable(this.stages.get(key));
    }
}
