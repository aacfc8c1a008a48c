/*
 * Where a rocket returns: the position, its standing and occupied flags, centre, facing and any
 * matching registered pad; a null centre becomes pos and a null registeredNode becomes an empty
 * Optional.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public record ReturnSite(BlockPos pos, boolean standing, boolean occupied,
                         BlockPos center, @Nullable Direction facing,
                         Optional<PadCandidate> registeredNode) {

    public ReturnSite {
        center = center == null ? pos : center;
        registeredNode = registeredNode == null ? Optional.empty() : registeredNode;
    }

    @Nullable
    public Direction facing() {
        return facing;
    }
}
