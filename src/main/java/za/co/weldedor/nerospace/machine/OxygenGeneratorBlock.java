/*
 * Places the oxygen generator and ticks it through MachineBlock. When the block is removed, it
 * drops its position from the level's oxygen field, so the field does not keep a source that no
 * longer exists.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.world.OxygenFieldManager;

/** The oxygen generator block (see {@link OxygenGeneratorBlockEntity}). */
public class OxygenGeneratorBlock extends MachineBlock {
    public static final MapCodec<OxygenGeneratorBlock> CODEC = BlockCodecs.simple(OxygenGeneratorBlock::new);

    public OxygenGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends OxygenGeneratorBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        // Must match the type that OxygenGeneratorBlockEntity is built with, or MachineBlock hands
        // out no ticker.
        return MachineContent.OXYGEN_GENERATOR_BE.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OxygenGeneratorBlockEntity(pos, state);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
            boolean movedByPiston) {
        // A broken generator no longer feeds the field.
        OxygenFieldManager.get(level).removeSource(pos);
        // The source is removed before the default neighbour handling runs.
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }
}
