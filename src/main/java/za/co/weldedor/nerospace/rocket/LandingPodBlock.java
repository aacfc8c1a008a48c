/*
 * Anchor block of a landing pod: it reuses the ReturnSiteBlock behaviour, supplies its own codec,
 * and once the block leaves the world it removes the pad registry's POD node at that position
 * before running the inherited removal handling.
 */
package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The anchor block of a landing pod. It shares its behaviour with {@link ReturnSiteBlock}.
 */
public class LandingPodBlock extends ReturnSiteBlock {

    public static final MapCodec<LandingPodBlock> CODEC = BlockCodecs.simple(LandingPodBlock::new);

    public LandingPodBlock(BlockBehaviour.Properties properties) {
        super(properties, true);
    }

    @Override
    protected MapCodec<LandingPodBlock> codec() {
        return CODEC;
    }

    /** Remove the pod's pad-registry node once its block is gone. */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // The block at pos is checked again because this hook runs after removal; if a
        // LandingPodBlock stands there again, the node keeps its anchor and stays registered.
        if (!(level.getBlockState(pos).getBlock() instanceof LandingPodBlock)) {
            PadRegistry registry = PadRegistry.get(level.getServer());
            PadRegistry.PadNode node = registry.at(level.dimension(), pos);
            // Only a POD node is dropped, so a node of another kind at this position is left
            // alone.
            if (node != null && node.kind() == PadKind.POD) {
                registry.unregisterAt(level.dimension(), pos);
            }
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }
}
