/*
 * Universal pipe block. It provides the codec, names the UNIVERSAL_PIPE block entity type through
 * MachineBlock's blockEntityType hook and creates a fresh UniversalPipeBlockEntity for each placed
 * pipe. That entity implements MachineBlock.Ticking, and all movement of items, energy and fluid
 * happens in it.
 */
package za.co.weldedor.nerospace.pipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.machine.MachineBlock;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** The universal pipe block (see {@link UniversalPipeBlockEntity}). */
public class UniversalPipeBlock extends MachineBlock {
    /**
     * The codec needs only block properties, since the constructor takes nothing else.
     */
    public static final MapCodec<UniversalPipeBlock> CODEC = BlockCodecs.simple(UniversalPipeBlock::new);

    public UniversalPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends UniversalPipeBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        return ModBlockEntities.UNIVERSAL_PIPE.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UniversalPipeBlockEntity(pos, state);
    }
}
