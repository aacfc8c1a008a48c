package za.co.weldedor.nerospace.compat.mc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Sleep refusal and sleeping-percentage helpers.
 */
public final class SleepCompat {

    private SleepCompat() {}

    /** The vanilla sleeping-players majority percentage. */
    public static int sleepingPercentage(final ServerLevel level) {
        // The rule value is returned as stored, with no clamping or defaulting here.
        return level.getGameRules().get(GameRules.PLAYERS_SLEEPING_PERCENTAGE);
    }

    /**
     * Builds the refusal shown when sleep is blocked outright; the component carries
     * the message.
     */
    public static Player.BedSleepingProblem refusal(final ServerPlayer player,
            final Component message) {
        // The player argument is not used; only the message shapes the refusal.
        return new Player.BedSleepingProblem(message);
    }
}
