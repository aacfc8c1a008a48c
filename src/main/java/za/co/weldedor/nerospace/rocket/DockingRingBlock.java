package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The multiblock docking ring, made of one cell per {@link DockingRingPart}.
 *
 * Behaviour (all keyed by the {@link #PART} on this block):
 * <ul>
 *   <li>Placing the centre places the whole ring (all other cells must be
 *       clear).</li>
 *   <li>Breaking any cell removes the rest of the ring.</li>
 *   <li>The centre is registered in {@link PadRegistry} as a
 *       {@link PadKind#DOCK} pad and unregistered when removed.</li>
 * </ul>
 */
public class DockingRingBlock extends Block {

    public static final MapCodec<DockingRingBlock> CODEC = BlockCodecs.simple(DockingRingBlock::new);

    public static final EnumProperty<DockingRingPart> PART = EnumProperty.create("part", DockingRingPart.class);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** True for {@link #FLASH_TICKS} after an arrival for the indicator flash. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * At the standard 20 ticks per second, 40 ticks is a two-second flash.
     */
    public static final int FLASH_TICKS = 40;

    // Thin plate: full block width, three pixels tall, for outline and collision.
    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0);

    /**
     * Shared by every ring in every level. While true, breakRing returns at once, so a nested call
     * during the removal loop cannot start a second sweep.
     */
    private static boolean breaking;

    public DockingRingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(PART, DockingRingPart.CENTER)
                .setValue(FACING, Direction.EAST)
                .setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<DockingRingBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART, FACING, ACTIVE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** One cell of a ring placement: absolute position + full block state. */
    public record Placement(BlockPos pos, BlockState state) {}

    /**
     * The complete 9-cell template for a ring centred at {@code centre},
     * one cell per {@link DockingRingPart}, all inactive.
     */
    public static List<Placement> ringTemplate(BlockState base, BlockPos centre, Direction facing) {
        // The capacity of 9 matches the 3x3 ring. The number of cells actually comes from
        // DockingRingPart.values().
        List<Placement> out = new ArrayList<>(9);
        for (DockingRingPart part : DockingRingPart.values()) {
            out.add(new Placement(
                    part.at(centre),
                    base.setValue(PART, part)
                            .setValue(FACING, facing)
                            .setValue(ACTIVE, false)));
        }
        return out;
    }

    /**
     * Place the whole multiblock centred at {@code centreCell} and register it
     * under {@code padName}. Existing ring blocks are kept; only air or
     * replaceable cells without a block entity are filled. Returns true when
     * the centre cell ends up as a ring centre.
     */
    public static boolean placeRing(ServerLevel level, BlockPos centreCell, Direction facing, @Nullable String padName) {
        Block self = DockingContent.DOCKING_RING.get();
        for (Placement p : ringTemplate(self.defaultBlockState(), centreCell, facing)) {
            BlockState current = level.getBlockState(p.pos());
            // A cell that already holds this block is kept as it is, even when its part or facing
            // differs from the template.
            if (current.is(self)) continue;

            if (current.isAir() || current.canBeReplaced()) {
                // A replaceable cell that still carries a block entity is skipped, not
                // overwritten, so that cell stays out of the ring.
                if (level.getBlockEntity(p.pos()) != null) continue;
                level.setBlock(p.pos(), p.state(), Block.UPDATE_ALL);
            }
        }
        // Success depends only on the centre. A ring with blocked outer cells still registers if
        // the centre holds a CENTER part.
        BlockState c = level.getBlockState(centreCell);
        if (c.is(self) && c.getValue(PART) == DockingRingPart.CENTER) {
            register(level, centreCell, c.getValue(FACING), padName);
            return true;
        }
        return false;
    }

    /**
     * Registers the centre as a DOCK pad, or refreshes an existing entry there
     * (re-kinding it to DOCK and renaming it when a different non-blank name is given).
     */
    private static void register(ServerLevel level, BlockPos centre, Direction facing, @Nullable String padName) {
        PadRegistry registry = PadRegistry.get(level.getServer());
        PadRegistry.PadNode existing = registry.at(level.dimension(), centre);
        if (existing != null) {
            if (existing.kind() != PadKind.DOCK) registry.rekind(level.dimension(), centre, PadKind.DOCK);
            registry.fill(existing.id(), centre, facing);
            // A null, blank or unchanged name keeps the existing name. Only a new non-blank name
            // is applied, through the name-only register call.
            if (padName != null && !padName.isBlank() && !padName.equals(existing.name())) {
                registry.register(padName, level.dimension(), centre);
            }
            return;
        }
        // padName may be null here and is passed on as is.
        registry.register(padName, level.dimension(), centre, PadKind.DOCK, centre, facing);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos centre = context.getClickedPos();
        // Only the eight outer cells are checked, because the centre is the clicked cell.
        // Returning null cancels the placement, so an item never starts a ring over an occupied
        // cell.
        for (DockingRingPart part : DockingRingPart.values()) {
            if (part == DockingRingPart.CENTER) continue;
            BlockPos at = part.at(centre);
            BlockState s = level.getBlockState(at);
            if (!s.isAir() && !s.canBeReplaced()) return null;
            if (level.getBlockEntity(at) != null) return null;
        }
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level instanceof ServerLevel server && state.getValue(PART) == DockingRingPart.CENTER) {
            // onPlace has already registered this centre with no name. placeRing fills the outer
            // cells, and its register call then applies the item's custom name, if there is one.
            placeRing(server, pos, state.getValue(FACING), customName(stack));
            if (placer instanceof Player player) {
                // Report the registered name, or that no pad could be registered here.
                PadRegistry.PadNode node = PadRegistry.get(server.getServer()).at(level.dimension(), pos);
                if (node != null) {
                    player.sendSystemMessage(Component.translatable(
                            "block.nerospace.docking_ring.registered", node.name()));
                } else {
                    player.sendSystemMessage(Component.translatable("block.nerospace.rocket_launch_pad.pads_full"));
                }
            }
        }
    }

    /**
     * The item's custom name as a pad name (trimmed, capped). {@code null} for an unnamed stack.
     */
    @Nullable
    static String customName(ItemStack stack) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        if (name == null) return null;
        String text = name.getString().trim();
        if (text.isEmpty()) return null;
        // Names are capped at 32 characters. For example, a 40-character name keeps its first 32.
        return text.length() > 32 ? text.substring(0, 32) : text;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (level instanceof ServerLevel server) {
            // When oldState is already this block, the change is only a state update, such as the
            // ACTIVE toggle, and no new registration is made. Only a freshly placed centre
            // registers here.
            if (!oldState.is(this) && state.getValue(PART) == DockingRingPart.CENTER) {
                register(server, pos, state.getValue(FACING), null);
            }
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // The block properties enable random ticks for every state; this limits them to the centre
        // cell.
        return state.getValue(PART) == DockingRingPart.CENTER;
    }

    /**
     * Re-registers the centre when {@link DockRules#shouldRegister} asks for it,
     * given whether a pad is currently registered here.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(PART) != DockingRingPart.CENTER) return;
        boolean registered = PadRegistry.get(level.getServer()).at(level.dimension(), pos) != null;
        if (DockRules.shouldRegister(registered)) {
            register(level, pos, state.getValue(FACING), null);
        }
    }

    /**
     * Flash the ring block at {@code centre} for {@link #FLASH_TICKS} as an
     * arrival cue. Does nothing if it is not a ring block or already active.
     */
    public static void flash(ServerLevel level, BlockPos centre) {
        BlockState s = level.getBlockState(centre);
        // While ACTIVE is set, a second arrival does nothing, so the flash is neither restarted
        // nor extended.
        if (s.getBlock() instanceof DockingRingBlock ring && !s.getValue(ACTIVE)) {
            level.setBlock(centre, s.setValue(ACTIVE, true), Block.UPDATE_ALL);
            // The scheduled tick clears ACTIVE. Both setBlock calls keep this block, so onPlace
            // does not re-register and the removal hook keeps the pad.
            level.scheduleTick(centre, ring, FLASH_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, false), Block.UPDATE_ALL);
        }
    }

    /**
     * Breaking any cell removes the whole ring. Outside creative, breaking a
     * non-centre cell drops one ring item at the centre.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        breakRing(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    private static void breakRing(Level level, BlockPos pos, BlockState state, @Nullable Player player) {
        if (breaking || level.isClientSide()) return;
        // The centre is worked out from this cell's own PART, so breaking any cell finds the same
        // ring.
        BlockPos centre = state.getValue(PART).centreFrom(pos);
        breaking = true;
        try {
            boolean creative = player != null && player.getAbilities().instabuild;
            // Only a non-centre break drops an item here, placed at the centre. A centre break is
            // left to the block's normal drop handling.
            if (!creative && !pos.equals(centre)) {
                Block.popResource(level, centre, new ItemStack(state.getBlock()));
            }
            for (DockingRingPart part : DockingRingPart.values()) {
                BlockPos cell = part.at(centre);
                // The broken cell is skipped here because the caller's normal removal handles it.
                if (cell.equals(pos)) continue;
                BlockState s = level.getBlockState(cell);
                // Only a cell whose PART matches its slot is removed, so cells of an adjacent ring
                // are left alone.
                if (s.getBlock() instanceof DockingRingBlock && s.getValue(PART) == part) {
                    level.removeBlock(cell, false);
                }
            }
        } finally {
            // Resetting in finally matters: if the flag stayed true after an exception, every
            // later ring break would be ignored.
            breaking = false;
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // The pad is unregistered only when the centre is replaced by a non-ring block. The ACTIVE
        // flash swaps in another ring state, so the pad stays.
        if (state.getValue(PART) == DockingRingPart.CENTER
                && !(level.getBlockState(pos).getBlock() instanceof DockingRingBlock)) {
            PadRegistry.get(level.getServer()).unregisterAt(level.dimension(), pos);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }
}
