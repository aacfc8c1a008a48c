package za.co.weldedor.nerospace.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Extension point for suit flight requirements.
 *
 * <p>Add-ons can register vetoes against a launch: a registered veto wins,
 * otherwise the normal built-in eligibility applies. A veto that throws fails
 * closed.
 */
public final class NerospaceSuitPolicy {

    /**
     * Copy-on-write lets registration run while vetoed() iterates; each loop walks a snapshot of
     * the list.
     */
    private static final List<FlightVeto> VETOES = new CopyOnWriteArrayList<>();

    private NerospaceSuitPolicy() {}

    public static void registerFlightVeto(FlightVeto veto) {
        // Null vetoes are dropped silently, so the loop never meets a null entry.
        if (veto != null) {
            VETOES.add(veto);
        }
    }

    /** {@code true} if any registered policy vetoes this launch. */
    public static boolean vetoed(Level level, Vec3 pos, EntityType<?> type) {
        for (FlightVeto veto : VETOES) {
            try {
                // The first veto returning true ends the check; later vetoes are not consulted.
                if (veto.veto(level, pos, type)) {
                    return true;
                }
            } catch (RuntimeException ignored) {
                // Fail closed: a throwing veto counts as a veto.
                return true;
            }
        }
        // With no vetoes registered, nothing is vetoed here.
        return false;
    }

    @FunctionalInterface
    public interface FlightVeto {
        boolean veto(Level level, Vec3 pos, EntityType<?> type);
    }
}
