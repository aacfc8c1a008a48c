package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.IgniteRules;

/**
 * A crust that spreads fire: when a neighbour changes and fire touches one of its faces, it lights
 * fires on top of its flammable neighbours and then turns into its burnt form. Which neighbours
 * ignite comes from {@link IgniteRules} (at most 5 per update).
 */
public class IgnitingCrustBlock extends Block {
    /**
     * Codec-built instances carry no burn-out block, so they never change after spreading fire.
     */
    public static final MapCodec<IgnitingCrustBlock> CODEC =
            BlockCodecs.simple(p -> new IgnitingCrustBlock(p, null));

    private final Supplier<BlockState> burnsTo;

    /** @param burnsTo the block this crust becomes after spreading fire, or null to stay as it is */
    public IgnitingCrustBlock(BlockBehaviour.Properties properties, Supplier<BlockState> burnsTo) {
        super(properties);
        this.burnsTo = burnsTo;
    }

    @Override
    protected MapCodec<? extends IgnitingCrustBlock> codec() {
        return CODEC;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor,
                                   Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        if (level.isClientSide()) {
            return;
        }
        boolean fire = false;
        for (Direction d : Direction.values()) {
            // Any fire on any of the six faces triggers a spread. Without fire, a neighbour change
            // does nothing more.
            if (level.getBlockState(pos.relative(d)).is(BlockTags.FIRE)) {
                fire = true;
                break;
            }
        }
        if (!fire) {
            return;
        }
        // Neighbours that lava could ignite (other than crust, air or fire) with open air above catch fire.
        boolean[] flammable = new boolean[6];
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = level.getBlockState(n);
            // DOWN is never flagged: the block above that neighbour is this crust, which never
            // counts as air.
            flammable[d.get3DDataValue()] = !(ns.getBlock() instanceof IgnitingCrustBlock)
                    && !ns.isAir() && !ns.is(BlockTags.FIRE)
                    && ns.ignitedByLava() && level.getBlockState(n.above()).isAir();
        }
        // Bit i of the mask selects the direction whose 3D data value is i. At most 5 bits are
        // set.
        int mask = IgniteRules.targets(flammable, IgniteRules.MAX_TARGETS);
        for (Direction d : Direction.values()) {
            if ((mask & (1 << d.get3DDataValue())) != 0) {
                BlockPos above = pos.relative(d).above();
                // Fire goes on top of the neighbour, into the air cell checked above.
                level.setBlockAndUpdate(above, BaseFireBlock.getState(level, above));
            }
        }
        // With no burn-out block the crust stays, and can spread fire again on a later neighbour
        // change.
        if (burnsTo != null) {
            // Burn out into the configured block.
            level.setBlockAndUpdate(pos, burnsTo.get());
        }
    }
}
