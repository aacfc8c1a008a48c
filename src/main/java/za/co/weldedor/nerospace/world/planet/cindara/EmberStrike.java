package za.co.weldedor.nerospace.world.planet.cindara;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerospace.block.rules.LightningRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;

/**
 * Ember storms strike the ground with lightning during ash fall. {@link LightningRules}
 * decides which storms count -- this picks the places the bolts land, once per step.
 *
 * <p>The only state kept is the last step time per level. The heightmap is read from a chunk
 * the server already has, or the strike is skipped.
 */
public final class EmberStrike implements WeatherEffects {
    /** Most strikes per level in one step. */
    public static final int LEVEL_CAP_PER_SECOND = 4;

    /** The strike's catch volume around the bolt. */
    private static final double HIT_XZ = 3.0, HIT_DOWN = 3.0, HIT_UP = 6.0 + 3.0;
    /** Marks a level that has never stepped. */
    static final long NEVER = Long.MIN_VALUE;

    /**
     * Weak keys let an unloaded level drop out without cleanup. The wrapper synchronizes each call
     * but not a get followed by a put.
     */
    private static final Map<ServerLevel, Long> LAST_STEP =
            java.util.Collections.synchronizedMap(new WeakHashMap<>());

    private EmberStrike() {}

    /**
     * Registers the ember strikes for ash fall; called from {@link CindaraWeather#register()}.
     */
    static void register() {
        WeatherEffects.Registry.register(WeatherEvent.ASH_FALL, new EmberStrike());
    }

    /**
     * Whether a strike step is owed.
     *
     * <p>First observation of a level steps at once. A backwards clock is treated as unobserved
     * rather than waited out.
     */
    public static boolean stepDue(boolean active, double intensity, long gameTime, long lastStep, int interval) {
        if (!LightningRules.emberStorm(active, intensity)) return false;
        // NEVER is tested first, so gameTime minus Long.MIN_VALUE is never computed. Example: with
        // lastStep 100 and interval 40, the next step is due at 140.
        return lastStep == NEVER || gameTime < lastStep
                || gameTime - lastStep >= interval;
    }

    /** One column per player, and never more than four. */
    public static int strikeBudget(int players) {
        // Seven players give 4. A negative count gives 0.
        return Math.max(0, Math.min(players, LEVEL_CAP_PER_SECOND));
    }

    /**
     * Whether a sampled column may take a strike: it needs sky access and a top that the
     * lightning rules allow.
     */
    public static boolean columnStrikable(boolean sky, boolean lightningSafe) {
        return sky && LightningRules.strikeAllowed(lightningSafe);
    }

    @Override
    public void onSecond(ServerLevel level, WeatherMachine weather) {
        long now = level.getGameTime();
        Long last = LAST_STEP.get(level);
        // Only ash fall drives strikes. The interval is read from config on every call, so changes
        // take effect at once.
        if (!stepDue(weather.event == WeatherEvent.ASH_FALL, weather.intensity,
                now, last == null ? NEVER : last, NerospaceConfig.emberStrikeIntervalTicks())) return;
        // The step is recorded before sampling, so a step that lands no strike still waits a full
        // interval.
        LAST_STEP.put(level, now);

        List<ServerPlayer> players = level.players();
        int budget = strikeBudget(players.size());
        // Zero budget means no players, and returning here keeps nextInt from getting a bound of
        // 0.
        if (budget == 0) return;

        RandomSource random = level.getRandom();
        // A random starting player keeps the same players from always being served first when the
        // budget is smaller than the player count.
        int start = random.nextInt(players.size());
        // sample a chunk within a 9x9 chunk square centred on the player
        final int span = 9;
        // Each player is sampled at most once and a failed sample is not retried, so fewer strikes
        // than the budget may land.
        for (int i = 0; i < players.size() && budget > 0; i++) {
            ServerPlayer player = players.get((start + i) % players.size());
            // Shifting right by 4 gives the chunk coordinate, flooring for negative values.
            // nextInt(9) - 4 adds an offset from -4 to +4.
            int cx = (player.getBlockX() >> 4) + random.nextInt(span) - span / 2;
            int cz = (player.getBlockZ() >> 4) + random.nextInt(span) - span / 2;
            // a storm loads nothing; only chunks already loaded are struck
            if (level.getChunkSource().getChunkNow(cx, cz) == null) continue;

            // Shifting left by 4 gives the chunk's minimum block coordinate, and 0 to 15 is added
            // within the chunk.
            int x = (cx << 4) + random.nextInt(16);
            int z = (cz << 4) + random.nextInt(16);
            // the highest motion-blocking block in the column
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            // A column whose height is at or below the world floor has no surface to strike.
            if (top.getY() <= level.getMinY()) continue;

            // The heightmap position is the space above the top block, so the block below it is
            // the surface being tested.
            boolean safe = level.getBlockState(top.below()).is(ModTags.Blocks.LIGHTNING_SAFE);
            if (!columnStrikable(level.canSeeSky(top), safe)) continue;

            strike(level, top);
            budget--;
        }
    }

    private static void strike(ServerLevel level, BlockPos at) {
        LightningBolt bolt = new LightningBolt(EntityTypes.LIGHTNING_BOLT, level);
        // This centres the bolt on the block column.
        bolt.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);

        // visual-only delivers no damage, and no flame either -- so flame by hand, the way the
        // vanilla bolt would, through the hook it would have tripped
        AABB box = new AABB(bolt.getX() - HIT_XZ, bolt.getY() - HIT_DOWN, bolt.getZ() - HIT_XZ,
                bolt.getX() + HIT_XZ, bolt.getY() + HIT_UP, bolt.getZ() + HIT_XZ);
        for (Entity e : level.getEntities(bolt, box, EmberStrike::strikeable)) {
            e.thunderHit(level, bolt);
        }
    }

    /** Living things only: a bolt does not ignite items lying on the rock. */
    static boolean strikeable(Entity entity) {
        // Dead or dying living entities are excluded as well.
        return entity instanceof LivingEntity && entity.isAlive();
    }

}
