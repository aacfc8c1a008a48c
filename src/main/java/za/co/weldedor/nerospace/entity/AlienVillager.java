/*
 * Keeps a reputation score for each player on an alien villager and carries it through the
 * entity's save data. In memory the map is keyed by UUID, but on disk it is keyed by UUID strings,
 * because the codec maps strings to ints. Reading replaces the whole map and drops keys that do
 * not parse. The query methods treat a null or unknown player as having score 0.
 */
package za.co.weldedor.nerospace.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * An alien villager. It keeps a reputation score for each player it remembers, saved with the
 * entity; the privacy export reads those scores back.
 */
public class AlienVillager extends PathfinderMob {

    /** Save key of the remembered players and their scores. */
    public static final String REPUTATION_KEY = "Reputation";

    /** Player UUID strings to scores. */
    private static final Codec<Map<String, Integer>> REPUTATION_CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT);

    /**
     * The home planet of a villager from before cultures; each culture names the value it
     * replaces.
     */
    public enum Planet {
        GREENXERTZ,
        CINDARA,
        GLACIRA,
        NYXARA,
        EUROPA,
        TITAN
    }

    /** Remembered players and their scores, in the order they were first met. */
    private final Map<UUID, Integer> reputation = new LinkedHashMap<>();

    public AlienVillager(EntityType<? extends AlienVillager> type, Level level) {
        super(type, level);
    }

    /** Whether this villager keeps a score for the player. */
    public boolean remembers(@Nullable UUID player) {
        return player != null && reputation.containsKey(player);
    }

    /** The player's score with this villager; 0 for a player it does not remember. */
    public int getReputation(@Nullable UUID player) {
        // getOrDefault gives 0 both for an unknown player and for null, so a zero score and no
        // memory look the same; remembers tells them apart.
        return player == null ? 0 : reputation.getOrDefault(player, 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        Map<String, Integer> stored = new LinkedHashMap<>();
        reputation.forEach((player, score) -> stored.put(player.toString(), score));
        output.store(REPUTATION_KEY, REPUTATION_CODEC, stored);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Cleared first so a reload does not merge old scores into the stored ones; a missing key
        // reads as an empty map and leaves no scores.
        reputation.clear();
        input.read(REPUTATION_KEY, REPUTATION_CODEC).orElse(Map.of()).forEach((player, score) -> {
            // An unreadable UUID is dropped rather than failing the load.
            try {
                // A key that does not parse is skipped and the other entries still load.
                reputation.put(UUID.fromString(player), score);
            } catch (IllegalArgumentException ignored) {
                // skipped
            }
        });
    }
}
