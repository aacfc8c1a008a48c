/*
 * One pad a rocket may be sent to; a null name, kind or centre becomes an empty name, LAUNCH_PAD,
 * or the pad's own position.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public record PadCandidate(int id, String name, PadKind kind, BlockPos pos, BlockPos center,
                           @Nullable Direction facing, boolean padBlockStillPresent, boolean occupied) {

    public PadCandidate {
        name = name == null ? "" : name;
        kind = kind == null ? PadKind.LAUNCH_PAD : kind;
        center = center == null ? pos : center;
    }

    /**
     * Needs the block still present, no occupant and a selectable kind, so POD entries are never
     * usable.
     */
    public boolean usable() {
        return padBlockStillPresent && !occupied && kind.selectable();
    }

    @Nullable
    public Direction facing() {
        return facing;
    }
}
