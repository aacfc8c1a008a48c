/*
 * Handles right-clicking the log with an axe. On the server, useItemOn swaps the block for the
 * stripped Bio-Bark log with the same AXIS, plays the strip sound and wears the axe by one use. It
 * reports success on both sides. Anything not in the axes tag falls back to the empty-hand use.
 * RotatedPillarBlock supplies the AXIS property that is copied across.
 */
package za.co.weldedor.nerospace.world.planet.greenxertz.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzContent;

/**
 * The Bio-Bark log. An axe strips it into the stripped Bio-Bark log, keeping its axis.
 */
public class BioBarkLogBlock extends RotatedPillarBlock {

    /**
     * Codec returned by codec(); it rebuilds the log from its properties.
     */
    public static final MapCodec<BioBarkLogBlock> CODEC = BlockCodecs.simple(BioBarkLogBlock::new);

    public BioBarkLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BioBarkLogBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The tag test accepts any item in the axes tag, not one particular axe.
        if (!stack.is(ItemTags.AXES)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!level.isClientSide()) {
            // The immediate flag makes the client redraw the stripped log at once.
            level.setBlock(pos, GreenxertzContent.STRIPPED_BIO_BARK_LOG.get().defaultBlockState()
                    .setValue(AXIS, state.getValue(AXIS)), Block.UPDATE_ALL_IMMEDIATE);
            level.playSound(null, pos, SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 1.0F, 1.0F);
            // The axe wears by one use, like stripping any log.
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        }
        // SUCCESS is also returned on the client, so the arm swings before the server's change
        // arrives.
        return InteractionResult.SUCCESS;
    }
}
