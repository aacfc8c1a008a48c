/*
 * Adds two hooks to the server's per-player packet listener. Both ask MovementAllowance about the
 * listener's player, reached through a shadowed field.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import za.co.weldedor.nerospace.suit.MovementAllowance;

/**
 * Makes the server's movement checks consult the suit's movement allowance: the flying kick stands
 * down, and the "moved too quickly" threshold widens to the declared cap.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MovementAllowanceMixin {
    @Shadow
    public ServerPlayer player;

    @Shadow
    private int aboveGroundTickCount;

    @Inject(method = "tick", at = @At("HEAD"))
    private void nerospace$noFlyingKick(CallbackInfo ci) {
        // Zeroing the counter at the start of every tick keeps it from accumulating the airborne
        // ticks the flying check counts.
        if (MovementAllowance.suppressFlyingKick(player)) {
            aboveGroundTickCount = 0;
        }
    }

    /**
     * Every 100.0F float literal in handleMovePlayer is replaced by the returned value, which is
     * handed the vanilla value to fall back on.
     */
    @ModifyConstant(method = "handleMovePlayer", constant = @Constant(floatValue = 100.0F))
    private float nerospace$tooQuickly(float vanillaThreshold) {
        return MovementAllowance.tooQuicklyThreshold(player, vanillaThreshold);
    }
}
