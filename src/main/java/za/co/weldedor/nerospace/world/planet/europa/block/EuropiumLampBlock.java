/*
 * A lamp that is switched on and off by clicking it with an empty hand. Its one block state, LIT,
 * changes only on the server, and the static light helper turns that flag into a block-light level
 * through PhosphorRules.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.PhosphorRules;

/**
 * A lamp toggled on and off by hand; its light level follows the lit state via {@link #light}.
 */
public class EuropiumLampBlock extends Block {
    public static final MapCodec<EuropiumLampBlock> CODEC = BlockCodecs.simple(EuropiumLampBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public EuropiumLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every lamp starts unlit, so a newly placed lamp stays dark until someone clicks it.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends EuropiumLampBlock> codec() {
        return CODEC;
    }

    /** The block-light level for the lamp's lit state. */
    public static int light(BlockState state) {
        // This reads LIT, so it only works on states of this block, since they are the only ones
        // that carry that property.
        return PhosphorRules.light(state.getValue(LIT));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    /** A plain click toggles the lamp (client reports success too so the hand swings). */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hitResult) {
        // Only the server flips the state. The client skips the change but still returns SUCCESS,
        // so the hand swings right away, and the new state arrives when the server syncs it
        // through UPDATE_ALL.
        if (!level.isClientSide()) {
            boolean lit = PhosphorRules.toggle(state.getValue(LIT));
            level.setBlock(pos, state.setValue(LIT, lit), Block.UPDATE_ALL);
            // With a null player the click is heard by everyone nearby, including the player who
            // clicked. The pitch is higher when the lamp turns on (1.2) than when it turns off
            // (0.9).
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS,
                    0.6f, lit ? 1.2f : 0.9f);
        }
        return InteractionResult.SUCCESS;
    }
}
