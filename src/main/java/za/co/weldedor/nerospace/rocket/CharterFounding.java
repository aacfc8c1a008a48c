/*
 * Finds, checks and spends station charters, and picks or checks a station centre before founding
 * one. A founding by flight runs hasCharter, then flightCentre (which calls check for each
 * candidate), then found, then consume on the stack from charter. found never touches the charter,
 * so spending it is a separate step for the caller. The class holds no state; everything lives in
 * StationRegistry and the player's inventory.
 */
package za.co.weldedor.nerospace.rocket;

import java.time.LocalDate;
import java.time.ZoneOffset;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.item.StationCharterItem;
import za.co.weldedor.nerospace.network.StationListSync;

/**
 * The level side of {@link StationFounding}: finds a station charter on a player, runs the
 * placement checks with the configured limits, and founds a station — registry entry, structure
 * and a fresh station list for the founder. Used by the charter item and by a rocket arriving on a
 * {@link DockSelection#NEW_STATION} flight.
 */
public final class CharterFounding {

    private CharterFounding() {}

    /** The first station charter in the player's inventory, or {@link ItemStack#EMPTY}. */
    public static ItemStack charter(Player player) {
        // Slots are scanned in container order, so the lowest-index charter wins. The returned
        // stack is the inventory's own, so shrinking it changes the inventory.
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof StationCharterItem) return stack;
        }
        return ItemStack.EMPTY;
    }

    public static boolean hasCharter(Player player) {
        return !charter(player).isEmpty();
    }

    /** Spends one charter from {@code stack}; a player with infinite materials keeps it. */
    public static void consume(Player player, ItemStack stack) {
        // On a one-item stack, shrink(1) leaves it empty, and from then on charter and hasCharter
        // report no charter.
        if (!player.hasInfiniteMaterials()) stack.shrink(1);
    }

    /** {@link StationFounding#checkPlacement} against the registry and the configured limits. */
    public static StationFounding.PlaceResult check(MinecraftServer server, BlockPos centre) {
        StationRegistry registry = StationRegistry.get(server);
        // isFull is passed in so checkPlacement can refuse a spot once the registry takes no more
        // stations, even when spacing and radius pass.
        return StationFounding.checkPlacement(centre, registry.all(), NerospaceConfig.stationsMinSpacing(),
                NerospaceConfig.stationsMaxRadius(), registry.isFull());
    }

    /**
     * A centre for a founding that has no spot of its own (a rocket's flight): the grid point
     * nearest the origin, {@code stations.minSpacing} apart on each axis, that passes
     * {@link #check}; null when none does within {@code stations.maxRadius}.
     */
    @Nullable
    public static BlockPos flightCentre(MinecraftServer server) {
        int step = NerospaceConfig.stationsMinSpacing();
        // Integer division: with spacing 500 and a max radius of 1200, rings is 2, so points out
        // to 1000 blocks on each axis are tried and the remainder is dropped.
        int rings = NerospaceConfig.stationsMaxRadius() / step;
        // Rings start at 1, so the origin itself is never tried. Ring r holds 8r edge cells; ring
        // 1 tries (-1,-1), (-1,0), (-1,1), (0,-1), (0,1), (1,-1), (1,0), (1,1) times step, in that
        // order. "Nearest" is by ring, not by straight-line distance.
        for (int r = 1; r <= rings; r++) {
            for (int i = -r; i <= r; i++) {
                for (int j = -r; j <= r; j++) {
                    // Only the ring's edge; the inner cells were tried on earlier rings.
                    if (Math.max(Math.abs(i), Math.abs(j)) != r) continue;
                    // Every candidate sits at StationFounding.MIN_Y, so only X and Z vary.
                    BlockPos centre = new BlockPos(i * step, StationFounding.MIN_Y, j * step);
                    if (check(server, centre).outcome() == StationFounding.Placement.OK) return centre;
                }
            }
        }
        return null;
    }

    /**
     * Founds a station owned by {@code founder} at {@code centre} in the station level: the
     * registry entry (unnamed, founded today), the structure, and the founder's station list sent
     * again. Returns null, founding nothing, when the registry is full.
     */
    @Nullable
    public static StationRegistry.StationEntry found(ServerLevel level, BlockPos centre, ServerPlayer founder) {
        // The founding day is stored as days since the epoch in UTC, so it does not depend on the
        // server's time zone.
        StationRegistry.StationEntry entry = StationRegistry.get(level.getServer()).found("", centre,
                founder.getUUID().toString(), LocalDate.now(ZoneOffset.UTC).toEpochDay());
        if (entry == null) return null;
        // Building and syncing happen only after the registry accepted the entry, so a full
        // registry leaves no structure and sends nothing.
        StationStructure.build(level, centre);
        StationListSync.send(founder);
        return entry;
    }
}
