// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.progression;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerolandcore.event.CoreEvents;

/**
 * Per-player gates (open or closed), kept as SavedData on the overworld. Every real change fires
 * {@link CoreEvents#fireProgression} with scope PLAYER; opening an open gate fires nothing.
 */
public final class ProgressionGates {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerolandcore", "progression_gates");
    public static final String RECOVERY_NAME = "nerolandcore:progression_gates";
    public static final SavedDataType<State> TYPE = SavedDataCompat.type(ID, State::new, State.CODEC);

    private ProgressionGates() {
    }

    /** The saved gates: player UUID string to the ids of that player's open gates. */
    public static final class State extends SavedData {
        static final Codec<State> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING.listOf())
                .xmap(State::of, State::encode);

        private final Map<String, Set<String>> open = new HashMap<>();

        public boolean isOpen(UUID player, Identifier gate) {
            Set<String> gates = open.get(player.toString());
            return gates != null && gates.contains(gate.toString());
        }

        /** Sets the gate; returns whether anything changed. */
        boolean set(UUID player, Identifier gate, boolean isOpen) {
            String key = player.toString();
            boolean changed;
            if (isOpen) {
                changed = open.computeIfAbsent(key, k -> new TreeSet<>()).add(gate.toString());
            } else {
                Set<String> gates = open.get(key);
                changed = gates != null && gates.remove(gate.toString());
                if (gates != null && gates.isEmpty()) {
                    open.remove(key);
                }
            }
            if (changed) {
                setDirty();
            }
            return changed;
        }

        private static State of(Map<String, List<String>> map) {
            State s = new State();
            map.forEach((k, v) -> s.open.put(k, new TreeSet<>(v)));
            return s;
        }

        private Map<String, List<String>> encode() {
            return open.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> List.copyOf(e.getValue())));
        }
    }

    public static State state(MinecraftServer server) {
        return SavedDataRecovery.get(server.overworld(), TYPE, State::new, RECOVERY_NAME);
    }

    public static boolean isOpen(ServerPlayer player, Identifier gate) {
        return isOpen(player.level().getServer(), player.getUUID(), gate);
    }

    public static boolean isOpen(MinecraftServer server, UUID player, Identifier gate) {
        return state(server).isOpen(player, gate);
    }

    public static boolean open(ServerPlayer player, Identifier gate) {
        return set(player.level().getServer(), player.getUUID(), gate, true);
    }

    public static boolean open(MinecraftServer server, UUID player, Identifier gate) {
        return set(server, player, gate, true);
    }

    public static boolean close(ServerPlayer player, Identifier gate) {
        return set(player.level().getServer(), player.getUUID(), gate, false);
    }

    public static boolean close(MinecraftServer server, UUID player, Identifier gate) {
        return set(server, player, gate, false);
    }

    private static boolean set(MinecraftServer server, UUID player, Identifier gate, boolean open) {
        boolean changed = state(server).set(player, gate, open);
        if (changed) {
            CoreEvents.fireProgression(new GateEvents.GateChange(open, GateScope.PLAYER, gate, player.toString()));
        }
        return changed;
    }
}
