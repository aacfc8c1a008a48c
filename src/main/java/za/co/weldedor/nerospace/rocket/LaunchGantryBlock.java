/*
 * Defines the gantry block. It carries a stateless block entity and a codec built from its
 * constructor. On placement it hands off to LaunchPadFeedback, so a pad cluster beside it can
 * report the tier it now forms.
 */
package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The launch gantry: stood against the edge of a 5x5 launch pad it raises the pad to tier 4
 * (see {@link LaunchPadMultiblock}).
 */
public class LaunchGantryBlock extends Block implements EntityBlock {

    /**
     * The codec rebuilds the block from its properties alone, which is all this block has.
     */
    public static final MapCodec<LaunchGantryBlock> CODEC = BlockCodecs.simple(LaunchGantryBlock::new);

    public LaunchGantryBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<LaunchGantryBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LaunchGantryBlockEntity(pos, state);
    }

    /** A gantry is a part of the pad multiblock, so placing one reports a tier it raised. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The standard placement handling runs first; placer may be null and is passed on as it
        // is.
        super.setPlacedBy(level, pos, state, placer, stack);
        LaunchPadFeedback.onPartPlaced(level, pos, placer);
    }
}
