/*
 * Defines a crystal cluster block whose outline follows its growth stage. A static block
 * precomputes one box per stage, and getShape picks a box by the STAGE value inherited from
 * CrystalStageBlock.
 */
package za.co.weldedor.nerospace.world.planet.glacira.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.CrystalStageBlock;
import za.co.weldedor.nerospace.block.rules.CrystalStageRules;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraNumbers;

/** Ice crystal clusters whose shape grows with the growth stage. */
public class FrostCrystalClusterBlock extends CrystalStageBlock {

    public static final MapCodec<FrostCrystalClusterBlock> CODEC = BlockCodecs.simple(FrostCrystalClusterBlock::new);
    /**
     * Has four slots, so CrystalStageRules.MAX_STAGE must stay at most 3, or the static
     * initializer throws ArrayIndexOutOfBoundsException.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[4];

    static {
        for (int s = 0; s <= CrystalStageRules.MAX_STAGE; s++) {
            double inset = GlaciraNumbers.clusterInset(s);
            // Each box sits on the floor and is inset equally on all four X and Z sides. Its
            // height comes from clusterHeight, in the 0–16 pixel units that Block.box takes.
            SHAPES[s] = Block.box(
                    inset, 0, inset,
                    16 - inset, GlaciraNumbers.clusterHeight(s), 16 - inset);
        }
    }

    public FrostCrystalClusterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FrostCrystalClusterBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Indexes the array with no bounds check, so a STAGE value above 3 would throw.
        return SHAPES[state.getValue(STAGE)];
    }
}
