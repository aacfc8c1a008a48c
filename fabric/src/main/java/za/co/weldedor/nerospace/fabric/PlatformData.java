/*
 * Saved state holding the platform maps through the game's SavedData system. get loads or makes
 * one instance per server on the overworld, and the codec reads and writes the three maps. Both
 * constructors end in the private one, which copies into HashMaps so FabricPlatformHelper can put
 * and remove entries.
 */
package za.co.weldedor.nerospace.fabric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * What the platform stores for the common code, kept on the overworld: each player's oxygen and
 * seen star-guide steps, and each chunk's terraform stage (absent = not terraformed).
 */
final class PlatformData extends SavedData {
    /**
     * Joins the save id, the empty constructor for new worlds and the codec for loading.
     */
    static final SavedDataType<PlatformData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("nerospace", "platform"), PlatformData::new, codec());

    final Map<String, Integer> oxygen;
    final Map<String, List<Integer>> starGuideSeen;
    /** Keyed by "dimension|chunk long". */
    final Map<String, Integer> terraformStage;

    PlatformData() {
        this(Map.of(), Map.of(), Map.of());
    }

    private PlatformData(Map<String, Integer> oxygen, Map<String, List<Integer>> seen, Map<String, Integer> stages) {
        // Copied because Map.of and possibly codec-built maps are immutable, while the helper
        // edits these maps in place.
        this.oxygen = new HashMap<>(oxygen);
        this.starGuideSeen = new HashMap<>(seen);
        this.terraformStage = new HashMap<>(stages);
    }

    /**
     * The same overworld instance serves every dimension, so chunk keys carry their dimension.
     */
    static PlatformData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private static Codec<PlatformData> codec() {
        // Each map is optional with an empty default, so a save missing a field loads with that
        // map empty.
        return RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("oxygen", Map.of()).forGetter(d -> d.oxygen),
                Codec.unboundedMap(Codec.STRING, Codec.INT.listOf()).optionalFieldOf("star_guide_seen", Map.of())
                        .forGetter(d -> d.starGuideSeen),
                Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("terraform_stage", Map.of())
                        .forGetter(d -> d.terraformStage)
        ).apply(i, PlatformData::new));
    }
}
