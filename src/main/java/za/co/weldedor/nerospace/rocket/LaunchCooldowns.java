/*
 * Tracks a launch cooldown for each rider in one static map, shared by every caller, from rider
 * UUID to the `now` value at which that rider's cooldown ends. gate and gateCrew first check
 * coolingDown, then call the caller's charge supplier, and only when it returns null do they start
 * cooldowns through tryStart, so a refused charge never starts one. The map methods lock on the
 * class, but gate and gateCrew do not, so their check and their start are two separate locked
 * steps.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public final class LaunchCooldowns {

    /**
     * End value per rider; expired entries are removed only inside tryStart.
     */
    private static final Map<UUID, Long> UNTIL = new HashMap<>();

    private LaunchCooldowns() {}

    public static synchronized boolean tryStart(UUID rider, long now, long cooldown) {
        Long until = UNTIL.get(rider);
        // The end value itself is free: with until 100, now 99 is refused and now 100 starts
        // again.
        if (until != null && now < until) return false;

        // Removes every expired entry, other riders' included, so riders who never launch again do
        // not stay in the map.
        UNTIL.entrySet().removeIf(e -> e.getValue() <= now);
        UNTIL.put(rider, now + cooldown);
        return true;
    }

    public static synchronized boolean coolingDown(UUID rider, long now) {
        Long until = UNTIL.get(rider);
        return until != null && now < until;
    }

    public record Gate(Verdict verdict, @Nullable String refusal) {
        @Nullable
        public String refusal() {
            return refusal;
        }
    }

    public enum Verdict {
        COOLDOWN,
        REFUSED,
        OK,
        CREW_COOLDOWN
    }

    public static synchronized long remaining(UUID rider, long now) {
        Long until = UNTIL.get(rider);
        // Clamped at zero, so an expired entry that has not been removed yet reads as no time
        // left.
        return until == null ? 0L : Math.max(0L, until - now);
    }

    public record CrewGate(Verdict verdict, @Nullable String refusal, List<Integer> coolingSeats) {
        @Nullable
        public String refusal() {
            return refusal;
        }
    }

    public static CrewGate gateCrew(List<UUID> seated, long now, long cooldown, Supplier<String> charge) {
        if (seated.isEmpty()) return new CrewGate(Verdict.OK, null, List.of());
        List<Integer> cooling = new ArrayList<>();
        // Collects the seat index of every cooling rider, not just the first.
        for (int i = 0; i < seated.size(); i++) if (coolingDown(seated.get(i), now)) cooling.add(i);
        if (!cooling.isEmpty()) {
            // Only seat 0 decides the verdict: if seats 0 and 2 are cooling the result is
            // COOLDOWN, and if only seat 2 is cooling it is CREW_COOLDOWN.
            return new CrewGate(cooling.get(0) == 0 ? Verdict.COOLDOWN : Verdict.CREW_COOLDOWN, null, List.copyOf(cooling));
        }
        // A non-null string from charge is the refusal text; null means the charge went through.
        String refused = charge.get();
        if (refused != null) return new CrewGate(Verdict.REFUSED, refused, List.of());
        // The results of tryStart are ignored here, since every rider was just checked.
        for (UUID rider : seated) tryStart(rider, now, cooldown);
        return new CrewGate(Verdict.OK, null, List.of());
    }

    public static Gate gate(UUID rider, long now, long cooldown, Supplier<String> charge) {
        if (coolingDown(rider, now)) return new Gate(Verdict.COOLDOWN, null);

        String refused = charge.get();
        if (refused != null) return new Gate(Verdict.REFUSED, refused);

        tryStart(rider, now, cooldown);
        return new Gate(Verdict.OK, null);
    }

    public static synchronized boolean forget(UUID player) {
        // True if the rider had an entry, whether expired or not.
        return UNTIL.remove(player) != null;
    }

    public static synchronized boolean holds(UUID player) {
        return UNTIL.containsKey(player);
    }
}
