/*
 * A block whose state holds only a horizontal axis, X or Z. Placement sets the axis from the
 * direction the placer faces, and rotation swaps the axis on quarter turns. The codec, the state
 * definition and the default state all use the same AXIS property.
 */
package za.co.weldedor.nerospace.world.planet.mars.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

public class StrataBlock extends Block {
    /**
     * Built from the constructor through the shared codec helper and returned by codec(), so the
     * block serialises with no fields beyond its properties.
     */
    public static final MapCodec<StrataBlock> CODEC = BlockCodecs.simple(StrataBlock::new);
    /**
     * The vanilla horizontal-axis property, so the axis can only ever be X or Z.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public StrataBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // X is the default for any state made without a placement context.
        registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected MapCodec<? extends StrataBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property has to be registered here before the constructor can set it on the default
        // state.
        builder.add(new Property[]{AXIS});
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing north or south gives Z; facing east or west gives X.
        return defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getAxis());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(AXIS, rotatedAxis(state.getValue(AXIS), rotation));
    }

    /**
     * Public and static so other code can work out a rotated axis without a block state.
     */
    public static Direction.Axis rotatedAxis(Direction.Axis axis, Rotation rotation) {
        // NONE and CLOCKWISE_180 leave the axis unchanged, because a half turn keeps a line on the
        // same axis.
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) {
            return axis;
        }
        // A quarter turn swaps X and Z; any axis other than X, Y included, maps to X.
        return axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
    }
}
