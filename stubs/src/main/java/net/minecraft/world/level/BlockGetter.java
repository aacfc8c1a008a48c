// Stand-in for Minecraft's BlockGetter (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Read access to blocks by position. */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    /** The block entity at pos, or null. */
    BlockEntity getBlockEntity(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * How high a standing entity's feet rest in this cell: the top of its collision shape, or,
     * when the cell is open, the top of the one below minus one; negative infinity when neither
     * offers a floor.
     */
    default double getBlockFloorHeight(BlockPos pos) {
        VoxelShape here = getBlockState(pos).getCollisionShape(this, pos);
        if (!here.isEmpty()) return here.bounds().maxY;
        BlockPos below = pos.below();
        VoxelShape under = getBlockState(below).getCollisionShape(this, below);
        double top = under.isEmpty() ? 0.0 : under.bounds().maxY;
        return top >= 1.0 ? top - 1.0 : Double.NEGATIVE_INFINITY;
    }
}
