// Stand-in for Minecraft's BlockPlaceContext (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A use that places a block. The target is the clicked block itself when that block can be
 * replaced (grass, snow layer, ...), else the neighbour on the clicked face.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockHitResult hit = context.getHitResult();
        // The context-free canBeReplaced() is asked here; vanilla asks canBeReplaced(this), which
        // lets slabs or snow layers be replaced by a matching item.
        this.replaceClicked = getLevel().getBlockState(hit.getBlockPos()).canBeReplaced();
        this.relativePos = replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }

    /** The position the block goes to. */
    @Override
    public BlockPos getClickedPos() {
        return relativePos;
    }

    /** Whether the target position can take the block (air or a replaceable block). */
    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }
}
