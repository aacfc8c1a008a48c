/*
 * Gives each launch pad block an entity of the LAUNCH_CONTROLLER type, built from position and
 * state alone and carrying no saved data.
 */
package za.co.weldedor.nerospace.rocket;

import za.co.weldedor.nerospace.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of a {@link RocketLaunchPadBlock}: the cell the client draws the pad's
 * launch-controller overlay from. It keeps no state of its own; the pad cluster is read from the
 * level through {@link LaunchPadMultiblock}.
 */
public class LaunchControllerBlockEntity extends BlockEntity {

    public LaunchControllerBlockEntity(BlockPos pos, BlockState state) {
        // Position and state are all the constructor takes, so the entity can be recreated from
        // the block alone.
        super(ModBlockEntities.LAUNCH_CONTROLLER.get(), pos, state);
    }
}
