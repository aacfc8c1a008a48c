package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.FootprintRules;

/**
 * A soft block that records how it was crossed: a living entity walking over it leaves a print
 * facing the way it stepped, walking back over the print the opposite way wipes it, and a hard
 * landing kicks up a puff of dust. Footfall rules are {@link FootprintRules}.
 */
public class FootprintBlock extends Block {
    public static final MapCodec<FootprintBlock> CODEC = BlockCodecs.simple(FootprintBlock::new);
    /** Whether a print currently rests in the regolith. */
    public static final BooleanProperty FOOTPRINT = BooleanProperty.create("footprint");
    /** Which way the foot pointed, so the print faces its traveller. */
    public static final EnumProperty<Direction> FACING =
            BlockStateProperties.HORIZONTAL_FACING;

    public FootprintBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start unprinted; NORTH is only a placeholder until the first print sets a
        // real facing.
        registerDefaultState(stateDefinition.any().setValue(FOOTPRINT, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends FootprintBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FOOTPRINT, FACING);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!level.isClientSide()) {
            // Walking over a print in the opposite direction erases it; otherwise the rules decide
            // whether to imprint it facing the stepper.
            double move = entity.getDeltaMovement().horizontalDistance();
            boolean imprinted = state.getValue(FOOTPRINT);
            // FACING is HORIZONTAL_FACING, so it only accepts horizontal values. setValue would
            // throw on UP or DOWN, which is why any non-horizontal reading falls back to NORTH.
            Direction facing = entity.getDirection().getAxis().isHorizontal()
                    ? entity.getDirection() : Direction.NORTH;
            // Only an exactly opposite crossing wipes the print. Crossing it sideways or the same
            // way falls through to the imprint rule, which may turn the print to the new facing.
            if (imprinted && facing == state.getValue(FACING).getOpposite()
                    && FootprintRules.shouldClear(false, false, true)) {
                // They crossed it - the dust settles back flat.
                level.setBlock(pos, state.setValue(FOOTPRINT, false), Block.UPDATE_CLIENTS);
            } else if (FootprintRules.shouldImprint(entity instanceof LivingEntity, entity.isSpectator(),
                    entity.fallDistance, move, imprinted)) {
                // Re-imprinting overwrites FACING, so a print always shows the latest stepper's
                // direction.
                level.setBlock(pos, state.setValue(FOOTPRINT, true).setValue(FACING, facing),
                        Block.UPDATE_CLIENTS);
            }
        }
        // The vanilla step behaviour still runs on both sides, after any print change.
        super.stepOn(level, pos, state, entity);
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity,
                       double fallDistance) {
        // The ServerLevel check also keeps this off the client, since only ServerLevel can send
        // particles.
        if (level instanceof ServerLevel server && FootprintRules.showPuff(fallDistance)) {
            // Six block-textured particles appear at the entity's X/Z just above the top face.
            // They spread 0.3 sideways and 0.05 vertically, at speed 0.05.
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    entity.getX(), pos.getY() + 1.0D, entity.getZ(), FootprintRules.PUFF_PARTICLES,
                    0.3D, 0.05D, 0.3D, 0.05D);
        }
        // Normal fall handling, such as damage, still applies after the puff.
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // A change on the upper face may wipe the print.
        if (state.getValue(FOOTPRINT)
                && FootprintRules.shouldClear(direction == Direction.UP, false)) {
            // Only the print is lost; the block itself stays, keeping its facing.
            return state.setValue(FOOTPRINT, false);
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }
}
