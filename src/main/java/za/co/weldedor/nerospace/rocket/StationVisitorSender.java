package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerospace.route.CargoRocketEntity;
import za.co.weldedor.nerospace.world.station.StationAccess;

/**
 * "Send home": the console command that recalls a station's parked VISITOR
 * rockets. Players are never teleported — each rocket returns uncrewed via
 * {@link RocketEntity#sendHomeUncrewed()}.
 *
 * <p>Pure predicates ({@link #eligible}/{@link #holdsSend}/{@link #isVisitor})
 * own the policy; {@link #sendHome} only gathers level state and fires the
 * returns.</p>
 */
public final class StationVisitorSender {
    /** Minimum time a rocket must have been parked before it can be sent home. */
    public static final long MIN_PARKED_TICKS = 12_000L; // 10 min at 20 TPS

    private StationVisitorSender() {}

    /**
     * Every row of the eligibility table in one pure predicate: the rocket
     * must be a visitor, unridden, parked at least {@link #MIN_PARKED_TICKS},
     * on a docking ring / launch pad, and no non-member may be aboard the
     * station.
     */
    public static boolean eligible(boolean visitor, boolean hasRider, long parkedTicks,
                                   boolean onDock, boolean nonMemberAboard) {
        return visitor && !hasRider
            && parkedTicks >= MIN_PARKED_TICKS
            && onDock && !nonMemberAboard;
    }

    /**
     * Whether this player holds the send back: a non-spectator who may not use
     * the station.
     */
    public static boolean holdsSend(String owner, List<String> members,
                                    String player, boolean op, boolean spectator) {
        return !spectator
            && !StationAccess.canUse(owner, members, player, op);
    }

    /**
     * Whether a rocket counts as a VISITOR: a station arrival with a resolvable
     * entry, still ridden, whose rider may not use the station.
     */
    public static boolean isVisitor(boolean stationArrival, boolean hasEntry,
                                    boolean hasRider, boolean riderCanUse) {
        return stationArrival && hasEntry && hasRider && !riderCanUse;
    }

    /**
     * Sweep the station claim square and send the eligible visitors home,
     * telling the players aboard how many left. Returns the sent count, or
     * {@code -2} when a non-member is aboard.
     */
    public static int sendHome(ServerLevel level, StationRegistry.StationEntry entry) {
        BlockPos c = entry.center();
        int r = StationTarget.CLAIM_RADIUS;
        // Players inside the claim square.
        List<ServerPlayer> playersInClaim = new ArrayList<>();
        // Only players set nonMemberAboard, before any rocket is looked at. Because a true value
        // returns early, the rocket loop always passes false.
        boolean nonMemberAboard = false;
        for (ServerPlayer p : level.players()) {
            BlockPos at = p.blockPosition();
            // The square is inclusive of r and ignores Y: with r 48 it spans 97 blocks per side at
            // any height.
            if (Math.abs(at.getX() - c.getX()) <= r && Math.abs(at.getZ() - c.getZ()) <= r) {
                playersInClaim.add(p);
                // One player aboard who holds the send refuses the whole sweep.
                if (holdsSend(entry.owner(), entry.members(), p.getUUID().toString(),
                    StationRegistry.isOp(p), p.isSpectator())) nonMemberAboard = true;
            }
        }
        // -2 is distinct from 0, so a refused sweep can be told apart from one that found nothing
        // to send.
        if (nonMemberAboard) return -2; // a non-member is aboard
        // The upper X and Z bounds add 1 so the box covers the whole edge block, matching the
        // inclusive player test. It spans the full level height.
        AABB box = new AABB(c.getX() - r, level.getMinY(), c.getZ() - r,
            c.getX() + r + 1, level.getMaxY(), c.getZ() + r + 1);
        int sent = 0;
        for (RocketEntity rocket : level.getEntitiesOfClass(RocketEntity.class, box)) {
            // Cargo rockets are skipped even when they report as visitors.
            if (!(rocket instanceof CargoRocketEntity)
                && eligible(rocket.isVisitor(), !rocket.getPassengers().isEmpty(),
                            rocket.parkedTicks(), onDock(level, rocket.blockPosition()),
                            nonMemberAboard)) {
                // Only rockets whose uncrewed return actually started are counted.
                if (rocket.sendHomeUncrewed()) sent++;
            }
        }
        // No message is sent when nothing left. With the overlay flag set, the notice goes to the
        // action bar of every player in the square.
        if (sent > 0) {
            Component notice = Component.translatable(
                "gui.nerospace.station_console.visitors_departed", sent);
            for (ServerPlayer p : playersInClaim) p.sendSystemMessage(notice, true);
        }
        return sent;
    }

    /** "On a pad" = the rocket's feet block or the block under it is a
     *  docking ring or launch pad. */
    private static boolean onDock(ServerLevel level, BlockPos feet) {
        // A rocket counts as on dock whether its position sits in the pad block or directly above
        // it.
        return isLanding(level.getBlockState(feet)) || isLanding(level.getBlockState(feet.below()));
    }

    private static boolean isLanding(BlockState s) {
        return s.getBlock() instanceof DockingRingBlock || s.getBlock() instanceof RocketLaunchPadBlock;
    }
}
