/*
 * Makes a crystal glow briefly under an entity stepping on it. stepOn sets LIT on the server when
 * FootglowRules allows it and schedules a block tick, and tick then clears LIT, so each glow lasts
 * FootglowRules.LIT_TICKS.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.FootglowRules;

/**
 * Lights up when stepped on, as decided by {@link FootglowRules}, and goes dark again
 * 60 ticks later.
 */
public class RoseCrystalBlock extends HalfTransparentBlock {

    public static final MapCodec<RoseCrystalBlock> CODEC =
            BlockCodecs.simple(RoseCrystalBlock::new);

    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public RoseCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is unlit. The state must include LIT, which createBlockStateDefinition
        // adds, or getValue(LIT) would fail.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends RoseCrystalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Runs only on the server. The current LIT value is passed in, so FootglowRules also
        // decides the case of a block that is already lit.
        if (!level.isClientSide()
                && FootglowRules.lightUp(entity instanceof Player, entity.isSpectator(),
                state.getValue(LIT))) {
            // UPDATE_CLIENTS sends the change to clients without notifying neighbouring blocks.
            level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_CLIENTS);
            level.scheduleTick(pos, this, FootglowRules.LIT_TICKS);
        }
        super.stepOn(level, pos, state, entity);
    }

    /**
     * Reached through the scheduled tick; the LIT check skips the write when the block is already
     * dark.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(LIT)) {
            level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_CLIENTS);
        }
    }
}
