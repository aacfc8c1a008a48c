/*
 * Caps the local player's vertical speed each tick while they are in the Titan dimension and
 * ThickAtmosphereRules.applies accepts their state.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.suit.SuitFlightMath;
import za.co.weldedor.nerospace.world.planet.titan.ThickAtmosphereRules;

/**
 * Client half of {@link ThickAtmosphereRules}: on Titan, the shared gate
 * decides whether the local player qualifies, and their vertical velocity
 * is then capped.
 */
public final class ThickAtmosphereClient {
    private ThickAtmosphereClient() {}

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !ModDimensions.TITAN_LEVEL.equals(player.level().dimension())) return;
        boolean suitMoving = ClientSuit.active()
                && ClientSuit.status().mode() != SuitFlightMath.Mode.GROUNDED.ordinal();
        // Also checks the fluid at the block position, catching fluids the water and lava flags
        // miss.
        boolean inFluid = player.isInWater() || player.isInLava()
                || !player.level().getFluidState(player.blockPosition()).isEmpty();
        if (!ThickAtmosphereRules.applies(player.onGround(), inFluid, player.isNoGravity(),
                player.getAbilities().flying, player.isFallFlying(), player.onClimbable(),
                suitMoving)) return;

        Vec3 v = player.getDeltaMovement();
        double vy = ThickAtmosphereRules.cappedVy(v.y, 0.3D);
        // Velocity is only rewritten when the cap changed it.
        if (vy != v.y) player.setDeltaMovement(v.x, vy, v.z);
    }
}
