/*
 * A block entity with no fields, tick or saved data beyond the base class; its only role is to
 * exist with the QUARRY_CONTROLLER type at the controller's position.
 */
package za.co.weldedor.nerospace.machine.quarry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.registry.ModBlockEntities;

/**
 * The quarry controller's block entity. It carries the quarry's block entity type, which the
 * client's quarry controller renderer is registered for; it holds no state of its own.
 */
public class QuarryControllerBlockEntity extends BlockEntity {

    public QuarryControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.QUARRY_CONTROLLER.get(), pos, state);
    }
}
