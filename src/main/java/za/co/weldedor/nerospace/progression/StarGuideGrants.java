/*
 * Marks and checks guide steps by path. grant maps the path to its guide index and appends it to
 * the player's stored list through the platform service. isDone defers to StarGuideProgress, so
 * both read the same list.
 */
package za.co.weldedor.nerospace.progression;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.platform.Services;

/** Marks star-guide steps done by path ({@code worlds/<planet>/<step>}). */
public final class StarGuideGrants {

    private StarGuideGrants() {}

    /** Marks the step at {@code path} done; an unknown path or a step already done changes nothing. */
    public static void grant(ServerPlayer player, String path) {
        StarGuide.Step step = StarGuide.byPath(path);
        if (step == null) return;
        int index = StarGuide.indexOf(step);
        List<Integer> seen = Services.PLATFORM.getStarGuideSeen(player);
        // The boxed index is compared by value. A step already present returns here, so the stored
        // list is not rewritten.
        if (seen.contains(index)) return;
        // A new list is built and handed back whole instead of changing the one read. Seen [0, 2]
        // plus index 3 becomes [0, 2, 3], with no sorting.
        List<Integer> next = new ArrayList<>(seen);
        next.add(index);
        Services.PLATFORM.setStarGuideSeen(player, next);
    }

    /** Whether the step at {@code path} is done; false for an unknown path. */
    public static boolean isDone(ServerPlayer player, String path) {
        StarGuide.Step step = StarGuide.byPath(path);
        return step != null && StarGuideProgress.isComplete(player, step);
    }
}
