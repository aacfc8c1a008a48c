/*
 * Read-only view of a pad: its id, name, dimension and block position, station and public flags,
 * and separate per-player ownership and access checks.
 */
package za.co.weldedor.nerospace.api.route;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Read-only pad facts and access checks for add-ons. */
public interface PadHandle {
    int id();

    String name();

    ResourceKey<Level> dimension();

    BlockPos position();

    boolean isStation();

    boolean isPublic();

    boolean ownedBy(UUID playerId);

    boolean accessibleBy(UUID playerId);
}
