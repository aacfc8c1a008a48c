/*
 * Places the passive generator and hands its server ticking to PassiveGeneratorBlockEntity through
 * MachineBlock.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** The passive generator block (see {@link PassiveGeneratorBlockEntity}). */
public class PassiveGeneratorBlock extends MachineBlock {
    /**
     * Builds the block back from its properties alone.
     */
    public static final MapCodec<PassiveGeneratorBlock> CODEC = BlockCodecs.simple(PassiveGeneratorBlock::new);

    public PassiveGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends PassiveGeneratorBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        // getTicker compares this by identity with the type it is asked about.
        return MachineContent.PASSIVE_GENERATOR_BE.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Must stay the passive generator entity to match the type above.
        return new PassiveGeneratorBlockEntity(pos, state);
    }
}
