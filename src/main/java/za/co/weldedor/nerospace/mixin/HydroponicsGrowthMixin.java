/*
 * Injects at the start of every crop block's randomTick, and cancels the whole vanilla tick when
 * the hydroponics gate refuses.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import za.co.weldedor.nerospace.world.station.HydroponicsGate;

/** A crop's random growth asks the hydroponics gate first: a tray crop grows only where the gate allows. */
@Mixin(targets = "net.minecraft.world.level.block.CropBlock")
public abstract class HydroponicsGrowthMixin {
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void nerospace$hydroponicsGate(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // The gate gets the tick's own random source. A refusal skips everything vanilla
        // randomTick would do at that position this tick, not just the growth roll.
        if (!HydroponicsGate.allowsGrowth(level, pos, random)) {
            ci.cancel();
        }
    }
}
