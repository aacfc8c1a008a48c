package za.co.weldedor.nerospace.world.station.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The station's farmland substitute — a plain Block rather than a
 * FarmlandBlock. It carries only FarmlandBlock's moisture property,
 * registered in createBlockStateDefinition and defaulting to fully wet (7).
 */
public class HydroponicsTrayBlock extends Block {
    public static final MapCodec<HydroponicsTrayBlock> CODEC = BlockCodecs.simple(HydroponicsTrayBlock::new);

    public HydroponicsTrayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // 7 is the top of FarmlandBlock.MOISTURE's 0–7 range. No code in this class changes it.
        registerDefaultState(stateDefinition.any().setValue(FarmlandBlock.MOISTURE, 7));
    }

    @Override
    protected MapCodec<? extends HydroponicsTrayBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // This must include MOISTURE, or the setValue in the constructor would throw for an
        // unknown property.
        builder.add(FarmlandBlock.MOISTURE);
    }
}
