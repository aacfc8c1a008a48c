/*
 * Break speed comes from SoftStoneRules, given the base progress from Block and whether the
 * main-hand item carries the pickaxes tag.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SoftStoneRules;

/**
 * Stone whose break speed depends on whether the player holds a pickaxe in the main hand.
 * Progress logic is {@link SoftStoneRules}.
 */
public class SoftStoneBlock extends Block {
    public static final MapCodec<SoftStoneBlock> CODEC = BlockCodecs.simple(SoftStoneBlock::new);

    public SoftStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SoftStoneBlock> codec() {
        return CODEC;
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Only the main hand is checked, so a pickaxe in the off hand counts as no pickaxe.
        return SoftStoneRules.destroyProgress(player.getMainHandItem().is(ItemTags.PICKAXES),
                super.getDestroyProgress(state, player, level, pos));
    }
}
