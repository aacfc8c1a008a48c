/*
 * Works out the gravity factor at a position and applies it to falling entities each server tick.
 * factorAt checks the override columns first, then the planet. tick finds non-player entities
 * within a horizontal reach of each player, over the whole height of the level. It passes their
 * vertical motion, their gravity and the factor at their block to GravityScanRules.
 */
package za.co.weldedor.nerospace.world.gravity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.block.world.BlockGravityOverrides;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * The gravity factor at a position, and the per-tick pass that scales entity falls by it. A
 * gravity-override column ({@link BlockGravityOverrides}) wins; otherwise the planet's gravity
 * applies, scaled by the config's gravityMultiplier, and 1.0 off the planets.
 */
public final class GravityManager {

    private GravityManager() {}

    /** The gravity factor at {@code pos}: 1.0 is the Overworld's pull. */
    public static double factorAt(ServerLevel level, BlockPos pos) {
        double override = BlockGravityOverrides.factorAt(level, pos);
        // NaN means no override column covers the cell.
        if (!Double.isNaN(override)) return override;
        PlanetDefinition planet = Planets.get(level.dimension());
        // Override values are returned unchanged, while the planet value is scaled: gravity 0.4
        // with a multiplier of 1.5 gives 0.6.
        return planet == null ? 1.0 : planet.traits().gravity() * NerospaceConfig.gravityMultiplier();
    }

    /**
     * Scales the vertical motion of entities near players by the local factor
     * ({@link GravityScanRules#correctedDy}). Players move on their own client and are left out.
     * Does nothing in a non-planet level without override columns.
     */
    public static void tick(ServerLevel level) {
        if (Planets.get(level.dimension()) == null && BlockGravityOverrides.get(level).isEmpty()) {
            return;
        }
        // The reach follows the server's simulation distance, through GravityScanRules.
        int reach = GravityScanRules.horizontalReach(
                level.getServer().getPlayerList().getSimulationDistance());
        Set<Entity> done = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            // The box spans the level's full height, from its minimum Y to one above its maximum.
            AABB box = new AABB(player.getX() - reach, level.getMinY(), player.getZ() - reach,
                    player.getX() + reach, level.getMaxY() + 1, player.getZ() + reach);
            for (Entity entity : level.getEntitiesOfClass(Entity.class, box, e -> !(e instanceof Player))) {
                // Overlapping player boxes would otherwise correct an entity twice.
                if (!done.add(entity)) continue;
                // Entities without gravity, on the ground or in water keep their motion unchanged.
                if (GravityScanRules.skipMotion(entity.isNoGravity(), entity.onGround(), entity.isInWater())) {
                    continue;
                }
                Vec3 v = entity.getDeltaMovement();
                double dy = GravityScanRules.correctedDy(v.y, entity.getGravity(),
                        factorAt(level, entity.blockPosition()));
                // Motion is only written when the correction changes it.
                if (dy != v.y) entity.setDeltaMovement(v.x, dy, v.z);
            }
        }
    }
}
