/*
 * Static helpers for rocket flights. distance and fuelCost are pure calculations. transfer gathers
 * the seated players, ejects them, builds a twin with the same tier and copied state in the
 * destination level, and adds it. It then teleports each player onto the twin and reseats them,
 * and only after that discards the original. syncPads reads the server's PadRegistry and sends the
 * player a PadSyncPayload built from it.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.PadSyncPayload;

/**
 * Rocket travel between places: the distances shown for pads, the fuel a launch burns, moving a
 * rocket and its crew into another level, and sending a player the pad list.
 */
public final class RocketTravel {

    /**
     * Holds no state and is never instantiated.
     */
    private RocketTravel() {
    }

    /** Horizontal distance between two blocks, in whole blocks (rounded). */
    public static int distance(BlockPos from, BlockPos to) {
        // Worked in long so the squared differences cannot overflow int. Example: (0,0) to (3,4)
        // gives sqrt(25) = 5; huge spans are capped at Integer.MAX_VALUE.
        long dx = (long) to.getX() - from.getX();
        long dz = (long) to.getZ() - from.getZ();
        return (int) Math.min(Integer.MAX_VALUE, Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Fuel one launch burns: {@link RocketEntity#BASE_FUEL_COST} scaled by
     * {@code fuelCostMultiplier}, rounded up, and never above the tier's tank.
     */
    public static int fuelCost(RocketTier tier) {
        // Example: a base of 100 with a multiplier of 1.25 gives ceil(125.0) = 125; a negative
        // multiplier clamps to 0, and a cost above a TIER_1 tank clamps to 4000.
        int cost = (int) Math.ceil(RocketEntity.BASE_FUEL_COST * NerospaceConfig.fuelCostMultiplier());
        return Math.max(0, Math.min(tier.fuelCapacity(), cost));
    }

    /**
     * Moves a rocket into {@code dest}: a twin with the same tier, tanks and choices is added
     * there at {@code at}, the seated players follow and sit back down in the same
     * order, and the original is removed. Returns the twin.
     */
    public static RocketEntity transfer(RocketEntity rocket, ServerLevel dest, Vec3 at) {
        // The crew is listed before ejectPassengers empties the passenger list; passengers that
        // are not players are ejected and left behind.
        List<ServerPlayer> crew = new ArrayList<>();
        for (Entity passenger : rocket.getPassengers()) {
            if (passenger instanceof ServerPlayer player) crew.add(player);
        }
        rocket.ejectPassengers();
        // Built with the old rocket's tier; copyStateTo carries over the tanks and choices, and
        // the yaw is copied separately below.
        RocketEntity twin = new RocketEntity(dest, at.x, at.y, at.z, rocket.tier());
        rocket.copyStateTo(twin);
        twin.setYRot(rocket.getYRot());
        // The twin has to be in the level before players can be seated on it.
        dest.addFreshEntity(twin);
        for (ServerPlayer player : crew) {
            // Each player is placed one block above the twin's position with their own facing
            // kept; the empty set means the coordinates are absolute.
            player.teleportTo(dest, at.x, at.y + 1.0, at.z, Set.of(),
                    player.getYRot(), player.getXRot(), true);
            // Players are reseated in the order they were listed, which restores the original
            // seating.
            player.startRiding(twin, true);
        }
        // Discarded last, once the crew has been moved off it.
        rocket.discard();
        return twin;
    }

    /**
     * Sends the player every selectable pad, with distances measured from {@code from} for the
     * pads in the player's own dimension.
     */
    public static void syncPads(ServerPlayer player, BlockPos from) {
        PadRegistry registry = PadRegistry.get(player.level().getServer());
        // The payload is built from the whole registry, the player's current dimension and the
        // measuring point.
        ModNetwork.sendToPlayer(player, PadSyncPayload.of(registry, player.level().dimension(), from));
    }
}
