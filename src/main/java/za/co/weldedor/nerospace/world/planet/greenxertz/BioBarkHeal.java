package za.co.weldedor.nerospace.world.planet.greenxertz;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import za.co.weldedor.nerospace.block.rules.HealBedRules;

/**
 * Detects a player waking from a <em>full</em> sleep and, if stripped Bio-Bark is nearby, heals them
 * and applies a Regeneration nudge.
 *
 * <p>The heal amount comes from {@link HealBedRules#healOnWake(int)}. Sleep is read off the player's
 * {@code isSleeping()} / {@code isSleepingLongEnough()} booleans.
 */
public final class BioBarkHeal {

    /** Players who have slept long enough, tracked so we can detect the moment they wake. Weak so logouts free it. */
    private static final Map<ServerPlayer, Boolean> SLEPT =
            Collections.synchronizedMap(new WeakHashMap<>());

    private BioBarkHeal() {}

    /** Poll each in-world player for a full-sleep wake-up; heal if stripped Bio-Bark is close. */
    public static void tick(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                // A missing entry reads as false, so a player never seen in a full sleep is never
                // healed on waking.
                boolean slept = Boolean.TRUE.equals(SLEPT.get(player));
                boolean sleeping = player.isSleeping();
                if (sleeping) {
                    if (player.isSleepingLongEnough()) {
                        // Set only once the sleep counts as long enough. A short nap leaves no
                        // entry, so waking from it does nothing.
                        SLEPT.put(player, Boolean.TRUE);
                    }
                } else {
                    // Passes false because this branch runs only while the player is not sleeping.
                    if (wokeFromFullSleep(slept, false)) {
                        // The entry is removed before healing, so the heal fires once per full
                        // sleep rather than on every tick awake.
                        SLEPT.remove(player);
                        heal(level, player);
                    }
                }
            }
        }
    }

    /**
     * Pure wake-up detector: waking counts only after a <em>full</em> sleep — i.e. we were
     * {@code slept} last tick and are no longer {@code sleeping} now.
     */
    public static boolean wokeFromFullSleep(boolean sleptLongEnoughBefore, boolean sleepingNow) {
        return sleptLongEnoughBefore && !sleepingNow;
    }

    private static void heal(ServerLevel level, ServerPlayer player) {
        float hp = HealBedRules.healOnWake(countStripped(level, player.blockPosition()));
        // When the heal from healOnWake is zero or less, both the heal and the Regeneration effect
        // are skipped.
        if (hp <= 0F) {
            return;
        }
        player.heal(hp);
        // 200 ticks is 10 seconds of Regeneration at amplifier 0, which is level I.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, HealBedRules.REGEN_TICKS, 0));
    }

    /** {@code 1} if a stripped Bio-Bark log sits within 4 blocks of {@code centre}, else {@code 0}. */
    static int countStripped(ServerLevel level, BlockPos centre) {
        // Scans a 9x9x9 cube of 729 cells around the player and stops at the first match, so the
        // result is only ever 0 or 1.
        final int r = HealBedRules.RADIUS;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    m.set(centre.getX() + dx, centre.getY() + dy, centre.getZ() + dz);
                    // Unloaded cells are skipped, so their block state is never read.
                    if (!level.isLoaded(m)) {
                        continue;
                    }
                    if (level.getBlockState(m).is(GreenxertzContent.STRIPPED_BIO_BARK_LOG.get())) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
}
