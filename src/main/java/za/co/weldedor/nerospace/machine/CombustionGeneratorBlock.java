/*
 * Links the combustion generator block to its block entity. The codec rebuilds the block from its
 * properties alone. blockEntityType points at the registered generator type, and newBlockEntity
 * creates the generator's block entity for each placed block.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** The combustion generator block (see {@link CombustionGeneratorBlockEntity}). */
public class CombustionGeneratorBlock extends MachineBlock {
    public static final MapCodec<CombustionGeneratorBlock> CODEC = BlockCodecs.simple(CombustionGeneratorBlock::new);

    public CombustionGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends CombustionGeneratorBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        // Looked up with get() on every call, so the registry entry must be filled before any
        // block asks for it.
        return MachineContent.COMBUSTION_GENERATOR_BE.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CombustionGeneratorBlockEntity(pos, state);
    }
}
