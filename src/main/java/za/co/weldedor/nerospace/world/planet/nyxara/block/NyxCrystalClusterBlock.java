/*
 * Models a directional crystal cluster whose stage drives its shape and its drops. The static
 * block builds a shape for every stage and facing ahead of time, getShape looks one up from the
 * state, and canSurvive together with updateShape ties the cluster to the block behind it.
 * getDrops uses only the tool from the loot parameters, asking ClusterLootRules how many shards a
 * stage yields with or without a pickaxe.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.ClusterLootRules;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;

/**
 * A nyx crystal cluster growing out of the face of a budding crystal. {@link #FACING} points away
 * from the block it grows on, and {@link #STAGE} runs from a small bud to the full cluster. The
 * shape, light and the crystal shards it yields all follow the stage ({@link ClusterLootRules}).
 */
public class NyxCrystalClusterBlock extends Block {

    public static final MapCodec<NyxCrystalClusterBlock> CODEC =
            BlockCodecs.simple(NyxCrystalClusterBlock::new);

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * STAGE's range comes from ClusterLootRules.MAX_STAGE, the same bound the shape table is built
     * to, so every stage has a shape.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, ClusterLootRules.MAX_STAGE);

    /** One shape per stage and facing, built once at class load. */
    private static final List<Map<Direction, VoxelShape>> SHAPES;

    static {
        List<Map<Direction, VoxelShape>> shapes = new ArrayList<>();
        // Index s of the list is stage s, covering 0 to MAX_STAGE inclusive.
        for (int s = 0; s <= ClusterLootRules.MAX_STAGE; s++) {
            double h = ClusterLootRules.height(s);
            double i = ClusterLootRules.inset(s);
            Map<Direction, VoxelShape> byFacing = new EnumMap<>(Direction.class);
            // Block.box works in sixteenths; each shape stands h high off the supporting face and
            // is trimmed by the inset on the other two axes.
            byFacing.put(Direction.UP, Block.box(i, 0, i, 16 - i, h, 16 - i));
            // Each facing mirrors UP, with the shape against the face opposite FACING, so DOWN
            // hangs from y 16 down to 16 - h. For example, with height 7 and inset 3, UP gives a
            // box from (3, 0, 3) to (13, 7, 13).
            byFacing.put(Direction.DOWN, Block.box(i, 16 - h, i, 16 - i, 16, 16 - i));
            byFacing.put(Direction.NORTH, Block.box(i, i, 16 - h, 16 - i, 16 - i, 16));
            byFacing.put(Direction.SOUTH, Block.box(i, i, 0, 16 - i, 16 - i, h));
            byFacing.put(Direction.EAST, Block.box(0, i, i, h, 16 - i, 16 - i));
            byFacing.put(Direction.WEST, Block.box(16 - h, i, i, 16, 16 - i, 16 - i));
            shapes.add(byFacing);
        }
        // The finished table is made unmodifiable before it is stored.
        SHAPES = List.copyOf(shapes);
    }

    public NyxCrystalClusterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A default cluster points up from the block below and starts as the smallest bud.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(STAGE, 0));
    }

    @Override
    protected MapCodec<? extends NyxCrystalClusterBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, STAGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // STAGE picks the list entry and FACING the map entry; both are always in range because
        // the table covers every value of each property.
        return SHAPES.get(state.getValue(STAGE)).get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A placed cluster grows out of the face it was placed against.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos support = pos.relative(facing.getOpposite());
        // The support is the block behind the cluster, and its face towards the cluster must be
        // sturdy: facing UP checks the UP face of the block below.
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState,
            RandomSource random) {
        // Breaks off when the block it grows on goes.
        if (direction == state.getValue(FACING).getOpposite() && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    /** Crystal shards by stage: only a full cluster yields, more with a pickaxe. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
        // A missing tool counts as no pickaxe.
        boolean pickaxe = tool != null && tool.is(ItemTags.PICKAXES);
        int count = ClusterLootRules.count(state.getValue(STAGE), pickaxe);
        // A count of zero or less gives an empty list rather than an empty stack.
        return count > 0 ? List.of(new ItemStack(NyxaraContent.CRYSTAL_SHARD.get(), count)) : List.of();
    }
}
