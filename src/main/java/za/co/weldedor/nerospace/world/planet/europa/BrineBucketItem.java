/*
 * Places a brine block when the item is used on a block, and swaps the held stack for an empty
 * bucket. The target is chosen on both sides, but the world, the sound and the stack change only
 * on the server.
 */
package za.co.weldedor.nerospace.world.planet.europa;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A bucket of brine. Used on a block it pours brine into that block, when the block can be
 * replaced, or else into the cell in front of the clicked face, and leaves an empty bucket.
 */
public class BrineBucketItem extends Item {

    public BrineBucketItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        // Clicking replaceable tall grass pours into it; clicking the top of stone pours into the
        // cell above.
        BlockPos target = level.getBlockState(clicked).canBeReplaced()
                ? clicked : clicked.relative(context.getClickedFace());
        if (!level.getBlockState(target).canBeReplaced()) {
            // An occupied target fails without changing anything.
            return InteractionResult.FAIL;
        }
        if (!level.isClientSide()) {
            // UPDATE_ALL notifies both neighbours and clients of the new block.
            level.setBlock(target, EuropaContent.BRINE.get().defaultBlockState(), Block.UPDATE_ALL);
            level.playSound(null, target, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            Player player = context.getPlayer();
            // Players with infinite materials keep the full bucket.
            if (player != null && !player.hasInfiniteMaterials()) {
                player.setItemInHand(context.getHand(), new ItemStack(Items.BUCKET));
            }
        }
        // The client also returns SUCCESS, so the use registers there without touching the world.
        return InteractionResult.SUCCESS;
    }
}
