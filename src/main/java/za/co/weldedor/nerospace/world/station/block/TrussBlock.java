/*
 * Places a steel truss whose hitbox depends on its axis and, when a player shift-places it,
 * extends it into a straight run. setPlacedBy checks up to seven cells ahead in the player's
 * nearest facing direction. It lets RunPlacementRules pick the run length from those cells and the
 * items available. It then fills the run and takes the extra trusses from the stack.
 */
package za.co.weldedor.nerospace.world.station.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.RunPlacementRules;

/**
 * A steel truss segment with an axis-dependent open frame shape.
 * <p>
 * <b>Place-then-extend:</b> shift-placing stretches up to seven more
 * trusses in the direction the player faces, through loaded air blocks.
 * The run length comes from {@link RunPlacementRules}; creative players
 * are not charged for the extra segments.
 */
public class TrussBlock extends RotatedPillarBlock {

    public static final MapCodec<TrussBlock> CODEC = BlockCodecs.simple(TrussBlock::new);

    /** Four columns at the corners. */
    private static final VoxelShape VERTICAL = Shapes.or(
            Block.box(0, 0, 0, 3, 16, 3),
            Block.box(13, 0, 0, 16, 16, 3),
            Block.box(0, 0, 13, 3, 16, 16),
            Block.box(13, 0, 13, 16, 16, 16));

    /**
     * Along X: a full floor slab plus two top rails running the length of X at the north and south
     * edges.
     */
    private static final VoxelShape ALONG_X = Shapes.or(
            Block.box(0, 0, 0, 16, 3, 16),
            Block.box(0, 13, 0, 16, 16, 3),
            Block.box(0, 13, 13, 16, 16, 16));

    /**
     * Along Z: the same floor slab with the top rails running along Z at the west and east edges.
     */
    private static final VoxelShape ALONG_Z = Shapes.or(
            Block.box(0, 0, 0, 16, 3, 16),
            Block.box(0, 13, 0, 3, 16, 16),
            Block.box(13, 13, 0, 16, 16, 16));

    public TrussBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends RotatedPillarBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(AXIS)) {
            case X -> ALONG_X;
            case Z -> ALONG_Z;
            case Y -> VERTICAL;
        };
    }

    @Override
    public void setPlacedBy(
            Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The extension runs only on the server and only for players, since it needs sneaking,
        // facing and inventory.
        if (level.isClientSide() || !(placer instanceof Player player)) {
            return;
        }
        // Shift-place to extend the run in the facing direction.
        if (!player.isShiftKeyDown()) {
            return;
        }
        // The nearest direction can be up or down, so a run can also extend vertically.
        Direction dir = Direction.orderedByNearest(player)[0];
        int max = 7; // extra segments beyond the placed one
        boolean[] clear = new boolean[max];
        for (int i = 0; i < max; i++) {
            BlockPos step = pos.relative(dir, i + 1);
            clear[i] = level.isLoaded(step) && level.getBlockState(step).isAir();
        }
        boolean creative = player.getAbilities().instabuild;
        // One item is counted as the segment just placed: a survival stack of 5 gives 4 available,
        // and a stack of 1 gives 0.
        int available = creative ? max : Math.max(0, stack.getCount() - 1);
        int length = RunPlacementRules.runLength(available, clear, max);
        // Each extra segment's axis follows the run direction, so the run stays aligned with
        // itself.
        BlockState extension = defaultBlockState().setValue(AXIS, dir.getAxis());
        for (int i = 0; i < length; i++) {
            level.setBlock(pos.relative(dir, i + 1), extension, Block.UPDATE_ALL);
        }
        if (!creative && length > 0) {
            stack.shrink(length);
        }
    }
}
