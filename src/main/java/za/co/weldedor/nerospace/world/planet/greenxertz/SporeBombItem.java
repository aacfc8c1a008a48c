package za.co.weldedor.nerospace.world.planet.greenxertz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import za.co.weldedor.nerospace.block.SporeBurstBlock;

/**
 * Hand-thrown Spore Bomb. Right-click places a Spore Pod in the free cell the player is looking at
 * (within {@link #RANGE} blocks) and bursts it via {@link SporeBurstBlock#burst}. Consumed on use
 * unless the player is in creative.
 */
public class SporeBombItem extends Item {

    /** How far ahead the pod lands, in blocks. */
    public static final double RANGE = 16.0D;

    public SporeBombItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Placement, burst and stack use happen only on the server. The client side returns
        // SUCCESS without changing anything.
        if (level instanceof ServerLevel serverLevel) {
            BlockPos target = impactCell(serverLevel, player);
            if (target == null) {
                // No usable cell, so nothing is placed and the stack is left untouched.
                return InteractionResult.FAIL;
            }
            // This flag sends the change to clients without notifying neighbouring blocks.
            serverLevel.setBlock(target, GreenxertzContent.SPORE_POD.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            // The burst runs on the cell just placed, in the same call.
            SporeBurstBlock.burst(serverLevel, target);
            serverLevel.playSound(
                    null,
                    target,
                    SoundEvents.SPORE_BLOSSOM_BREAK,
                    SoundSource.PLAYERS,
                    1.0F,
                    0.8F);
            // Creative players keep the bomb.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Where the bomb lands: the cell next to the hit face on a block hit, else the cell at the end of
     * the {@link #RANGE} pick; {@code null} if that cell is unloaded or not air.
     */
    private static BlockPos impactCell(ServerLevel level, Player player) {
        // Passing false for fluids lets the ray pass through water and lava to the next block.
        HitResult hit = player.pick(RANGE, 1.0F, false);
        BlockPos cell;
        if (hit instanceof BlockHitResult bhr && hit.getType() == HitResult.Type.BLOCK) {
            cell = bhr.getBlockPos().relative(bhr.getDirection());
        } else {
            // A miss yields the point at full range; containing floors it to the block cell that
            // holds it.
            cell = BlockPos.containing(hit.getLocation());
        }
        // Only an air cell is accepted, so the pod never replaces an existing block.
        return level.isLoaded(cell) && level.getBlockState(cell).isAir() ? cell : null;
    }
}
