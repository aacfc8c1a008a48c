// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Who looks at the map: where they are, if online. */
public record MapViewer(MinecraftServer server, UUID id, boolean online, Optional<ResourceKey<Level>> dimension,
        Optional<BlockPos> position) {
    /** Online in dimension and within radius blocks (on x and on z) of x/z. */
    public boolean within(ResourceKey<Level> dim, int x, int z, int radius) {
        return within(dim, MapBounds.around(x, z, 0), radius);
    }

    /** Online in dimension and within radius blocks of the bounds. */
    public boolean within(ResourceKey<Level> dim, MapBounds bounds, int radius) {
        if (!online || dimension.isEmpty() || !dimension.get().equals(dim) || position.isEmpty()) {
            return false;
        }
        BlockPos p = position.get();
        return bounds.inflate(radius).contains(p.getX(), p.getZ());
    }
}
