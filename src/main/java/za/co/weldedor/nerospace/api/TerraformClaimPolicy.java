/*
 * Single-method check deciding whether a server player may apply a terraform request in a given
 * server level.
 */
package za.co.weldedor.nerospace.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Claim/ownership check for terraforming mutations.
 */
@FunctionalInterface
public interface TerraformClaimPolicy {
    boolean mayMutate(ServerPlayer player, ServerLevel level, TerraformRequest request);
}
