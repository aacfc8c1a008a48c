/*
 * Accessor interface that Mixin applies to Display.BlockDisplay, so casting a block display to it
 * lets code call the non-public setBlockState directly.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Opens the block display's block-state setter to the suit scanner, which spawns client-only
 * displays as scan outlines.
 */
@Mixin(Display.BlockDisplay.class)
public interface BlockDisplayScanAccess {

    @Invoker("setBlockState")
    void nerospace$setBlockState(BlockState state);
}
