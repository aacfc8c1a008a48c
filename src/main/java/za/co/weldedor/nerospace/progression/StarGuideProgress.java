/*
 * Checks one step against the player's list of done guide indices, read through the platform
 * service. A step outside the guide gets index -1 and counts as not done, and the stored list is
 * never read for it.
 */
package za.co.weldedor.nerospace.progression;

import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.platform.Services;

/** Reads a player's star-guide progress from the per-player list the platform stores. */
public final class StarGuideProgress {

    private StarGuideProgress() {}

    /** Whether {@code step} is done for {@code player}: its guide index is in the stored list. */
    public static boolean isComplete(ServerPlayer player, StarGuide.Step step) {
        int index = StarGuide.indexOf(step);
        return index >= 0 && Services.PLATFORM.getStarGuideSeen(player).contains(index);
    }
}
