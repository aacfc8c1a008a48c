// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/** Asked by the player stand-in when a player tries to sleep in a bed. */
public final class EntitySleepEvents {
    /** The first non-null problem refuses the bed. */
    public static final Event<AllowSleeping> ALLOW_SLEEPING = EventFactory.createArrayBacked(AllowSleeping.class,
            listeners -> (player, pos) -> {
                for (AllowSleeping l : listeners) {
                    Player.BedSleepingProblem problem = l.allowSleep(player, pos);
                    if (problem != null) return problem;
                }
                return null;
            });
    /** Whether now is a time to sleep: the first non-PASS answer wins, PASS keeps the game's own answer. */
    public static final Event<AllowSleepTime> ALLOW_SLEEP_TIME = EventFactory.createArrayBacked(AllowSleepTime.class,
            listeners -> (player, pos, vanillaResult) -> {
                for (AllowSleepTime l : listeners) {
                    InteractionResult result = l.allowSleepTime(player, pos, vanillaResult);
                    if (result != InteractionResult.PASS) return result;
                }
                return InteractionResult.PASS;
            });

    private EntitySleepEvents() {
    }

    @FunctionalInterface
    public interface AllowSleeping {
        Player.BedSleepingProblem allowSleep(Player player, BlockPos sleepingPos);
    }

    @FunctionalInterface
    public interface AllowSleepTime {
        InteractionResult allowSleepTime(Player player, BlockPos sleepingPos, boolean vanillaResult);
    }
}
