/*
 * Gives each gantry block an entity of the LAUNCH_GANTRY type, built from position and state alone
 * and carrying no saved data.
 */
package za.co.weldedor.nerospace.rocket;

import za.co.weldedor.nerospace.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of a {@link LaunchGantryBlock}, the cell the client draws the gantry's arm
 * from. It keeps no state of its own.
 */
public class LaunchGantryBlockEntity extends BlockEntity {

    public LaunchGantryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LAUNCH_GANTRY.get(), pos, state);
    }
}
