package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.GripRules;

/**
 * Ice with grip; its speed factor comes from {@code GripRules.speedFactor}.
 */
public class GripIceBlock extends Block {

    public static final MapCodec<GripIceBlock> CODEC = BlockCodecs.simple(GripIceBlock::new);

    /** The speed factor for walking on grip ice. */
    public static final float SPEED = GripRules.speedFactor(true);

    public GripIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends GripIceBlock> codec() {
        return CODEC;
    }
}
