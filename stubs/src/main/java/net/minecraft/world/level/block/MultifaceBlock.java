// Stand-in for Minecraft's MultifaceBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin covering on any of the six faces of its cell (like lichen): one boolean property per
 * face, all false by default. Its shape is a 1/16 slab on each present face; it has no collision.
 */
public class MultifaceBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST,
            Direction.UP, BlockStateProperties.UP, Direction.DOWN, BlockStateProperties.DOWN));

    /**
     * There is no canSurvive or updateShape here, so faces stay when their support goes;
     * Minecraft's MultifaceBlock drops unsupported faces.
     */
    public MultifaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        for (BooleanProperty p : FACES.values()) {
            state = state.setValue(p, false);
        }
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (BooleanProperty p : FACES.values()) {
            builder.add(p);
        }
    }

    public static BooleanProperty getFaceProperty(Direction face) {
        return FACES.get(face);
    }

    /** Whether the state covers that face (false for states without face properties). */
    public static boolean hasFace(BlockState state, Direction face) {
        BooleanProperty p = getFaceProperty(face);
        return state.hasProperty(p) && state.getValue(p);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = Shapes.empty();
        double t = 1.0 / 16.0;
        for (Direction d : Direction.values()) {
            if (hasFace(state, d)) {
                VoxelShape slab = switch (d) {
                    case DOWN -> Shapes.box(0, 0, 0, 1, t, 1);
                    case UP -> Shapes.box(0, 1 - t, 0, 1, 1, 1);
                    case NORTH -> Shapes.box(0, 0, 0, 1, 1, t);
                    case SOUTH -> Shapes.box(0, 0, 1 - t, 1, 1, 1);
                    case WEST -> Shapes.box(0, 0, 0, t, 1, 1);
                    case EAST -> Shapes.box(1 - t, 0, 0, 1, 1, 1);
                };
                shape = Shapes.or(shape, slab);
            }
        }
        return shape;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return Shapes.empty();
    }

    /** A covering can be built over unless it covers every face. */
    @Override
    protected boolean canBeReplaced(BlockState state) {
        // Minecraft's version also lets any item except this block's own replace it; with no place
        // context, this stub keeps only the vacant-face rule.
        for (Direction d : Direction.values()) {
            if (!hasFace(state, d)) {
                return true;
            }
        }
        return false;
    }
}
