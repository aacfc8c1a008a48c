/*
 * Places the fuel refinery and hands its server ticking to FuelRefineryBlockEntity through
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

/** The fuel refinery block (see {@link FuelRefineryBlockEntity}). */
public class FuelRefineryBlock extends MachineBlock {
    /**
     * Builds the block back from its properties alone, as it has no fields of its own.
     */
    public static final MapCodec<FuelRefineryBlock> CODEC = BlockCodecs.simple(FuelRefineryBlock::new);

    public FuelRefineryBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FuelRefineryBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        // MachineBlock hands out a ticker only when the type asked about is this exact one.
        return MachineContent.FUEL_REFINERY_BE.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FuelRefineryBlockEntity(pos, state);
    }
}
