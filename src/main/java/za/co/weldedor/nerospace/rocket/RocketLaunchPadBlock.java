/*
 * Registers and unregisters launch pad clusters in the server's PadRegistry as pad blocks come and
 * go. A pad placed by a player gets CONTROLLER set to true in getStateForPlacement, so
 * newBlockEntity gives it a LaunchControllerBlockEntity. A pad set from defaultBlockState, as
 * StationStructure does, keeps CONTROLLER false and has no block entity. On the server,
 * setPlacedBy calls claim, which merges every node in the joined cluster into one.
 * affectNeighborsAfterRemoval drops the removed block's node and hands its name to a neighbouring
 * cluster that has no node of its own.
 */
package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * One block of a launch pad. Pads laid side by side form one {@link LaunchPadMultiblock} cluster,
 * registered in {@link PadRegistry} as a single launch pad under the name of the first pad item
 * placed (or a {@code Pad N} label). A pad laid by hand is a launch controller cell for the client;
 * a pad laid by code (the station's landing pad) is plain and has no block entity.
 */
public class RocketLaunchPadBlock extends Block implements EntityBlock {

    /**
     * Returned by codec(); built from the plain properties constructor, so no extra fields are
     * serialised.
     */
    public static final MapCodec<RocketLaunchPadBlock> CODEC = BlockCodecs.simple(RocketLaunchPadBlock::new);

    /** A rocket stands 3/16 of a block above the pad's base, on this plate. */
    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0);

    /**
     * Indexed by tier minus one in tierLabel, so its length sets the highest tier that gets a
     * numeral.
     */
    private static final String[] NUMERALS = {"I", "II", "III", "IV"};

    /**
     * False by default; only getStateForPlacement sets it true, and that value alone decides
     * whether a block entity exists.
     */
    public static final BooleanProperty CONTROLLER = BooleanProperty.create("controller");

    public RocketLaunchPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A false default means any code that places defaultBlockState gets a plain pad with no
        // controller.
        registerDefaultState(stateDefinition.any().setValue(CONTROLLER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CONTROLLER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The hand-placement path, so only pads a player lays become controller cells.
        return defaultBlockState().setValue(CONTROLLER, true);
    }

    @Override
    protected MapCodec<RocketLaunchPadBlock> codec() {
        return CODEC;
    }

    /** The label shown for a pad tier: I, II, III or IV; other values read as their number. */
    public static String tierLabel(int tier) {
        // Tier 2 gives "II" from NUMERALS[1]; tier 0 or 5 falls outside 1..4 and reads "0" or "5".
        return tier >= 1 && tier <= NUMERALS.length ? NUMERALS[tier - 1] : Integer.toString(tier);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline and collision use the same plate, so the box a player targets matches the
        // surface entities stand on.
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A non-controller state returns null, so code-placed pads carry no block entity.
        return state.getValue(CONTROLLER) ? new LaunchControllerBlockEntity(pos, state) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Registry work is server-only; on the client, only the feedback call below runs.
        if (level instanceof ServerLevel server) {
            // The item's custom name, or null; with null, the registry chooses the label itself.
            boolean registered = claim(server, pos, DockingRingBlock.customName(stack));
            // claim returns false only when the registry refused a new pad, and only a player
            // placer is told.
            if (!registered && placer instanceof Player player) {
                player.sendSystemMessage(Component.translatable("block.nerospace.rocket_launch_pad.pads_full"));
            }
        }
        // Runs on both sides, after any registry change has been made.
        LaunchPadFeedback.onPartPlaced(level, pos, placer);
    }

    /**
     * Makes sure the cluster holding {@code pos} is registered: its node is renamed when a name
     * is given and its stored shape is dropped, since the cluster changed; a cluster with no node
     * is registered at {@code pos}. False when the registry refused a new pad.
     */
    static boolean claim(ServerLevel level, BlockPos pos, @Nullable String name) {
        PadRegistry registry = PadRegistry.get(level.getServer());
        // Every pad joined to pos, pos included, so placing a bridging block can merge two
        // clusters into one set.
        Set<BlockPos> cluster = LaunchPadMultiblock.connectedPads(level, pos);
        PadRegistry.PadNode kept = null;
        List<BlockPos> extra = new ArrayList<>();
        // The first LAUNCH_PAD node found inside the cluster is kept and any others are collected.
        // Example: a pad joining clusters A and B keeps whichever node the scan meets first and
        // drops the other.
        for (PadRegistry.PadNode node : registry.inDimension(level.dimension())) {
            if (node.kind() == PadKind.LAUNCH_PAD && cluster.contains(node.pos())) {
                registry.clearShape(node.id());
                if (kept == null) kept = node;
                else extra.add(node.pos());
            }
        }
        // Removals happen after the scan, leaving the merged cluster with a single node.
        for (BlockPos other : extra) registry.unregisterAt(level.dimension(), other);
        if (kept != null) {
            // A named item renames the kept node; an unnamed placement leaves the existing name
            // alone.
            if (name != null) registry.register(name, level.dimension(), kept.pos());
            return true;
        }
        // No node in the cluster yet: a new one is registered at the placed block, and a null
        // result means the registry refused it.
        return registry.register(name, level.dimension(), pos) != null;
    }

    /**
     * When a registered pad block goes, its node moves to a pad still joined to it, keeping its
     * name; the clusters beside it forget their stored shape.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // Acts only when the block is no longer a pad, so a state change between pad states leaves
        // the registry untouched.
        if (!(level.getBlockState(pos).getBlock() instanceof RocketLaunchPadBlock)) {
            PadRegistry registry = PadRegistry.get(level.getServer());
            // Only the node anchored at exactly this position moves; removing any other pad just
            // clears the neighbouring shapes.
            PadRegistry.PadNode node = registry.at(level.dimension(), pos);
            if (node != null && node.kind() == PadKind.LAUNCH_PAD) {
                registry.unregisterAt(level.dimension(), pos);
            }
            // Removing one pad can split a cluster into up to four parts, one per horizontal side.
            for (Direction side : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                BlockPos next = pos.relative(side);
                if (!(level.getBlockState(next).getBlock() instanceof RocketLaunchPadBlock)) continue;
                // A generated label is not carried over; the moved node takes a fresh one.
                String keep = node != null && !PadRegistry.isDefaultLabel(node) ? node.name() : null;
                boolean hadNode = false;
                // Since pos is no longer a pad, this cluster cannot reach back through it, which
                // keeps split parts separate.
                Set<BlockPos> cluster = LaunchPadMultiblock.connectedPads(level, next);
                for (PadRegistry.PadNode other : registry.inDimension(level.dimension())) {
                    if (other.kind() == PadKind.LAUNCH_PAD && cluster.contains(other.pos())) {
                        registry.clearShape(other.id());
                        hadNode = true;
                    }
                }
                // The first neighbouring part without a node inherits the removed node, and
                // clearing node stops later sides from registering it again. Example: removing the
                // anchored middle of a 1x3 row gives the name to one end, while the other end
                // stays unregistered until a claim.
                if (!hadNode && node != null && node.kind() == PadKind.LAUNCH_PAD) {
                    registry.register(keep, level.dimension(), next);
                    node = null;
                }
            }
        }
        // Vanilla neighbour handling runs after the registry has been updated.
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }
}
