/*
 * An immutable pairing of a block position with a terraform stage, taking a detached copy of the
 * position at construction.
 */
package za.co.weldedor.nerospace.api;

import net.minecraft.core.BlockPos;

/** One terraform mutation put to a {@link TerraformClaimPolicy}: where, and to which stage. */
public record TerraformRequest(BlockPos pos, int stage) {
    /**
     * A null pos fails here, because immutable() is called on it.
     */
    public TerraformRequest {
        // Stored immutable so a mutable position passed in cannot change the record later.
        pos = pos.immutable();
    }
}
