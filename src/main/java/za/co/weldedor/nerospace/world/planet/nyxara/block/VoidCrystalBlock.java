/*
 * A half-transparent block with no behaviour of its own; everything about it comes from the
 * properties passed to its constructor when it is registered.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * Void crystal, with a constant glow. It has no behaviour of its own; a station observatory counts
 * it.
 */
public class VoidCrystalBlock extends HalfTransparentBlock {

    /**
     * The block holds no state beyond its properties, so the codec rebuilds it from those alone,
     * and codec() hands back this one shared instance.
     */
    public static final MapCodec<VoidCrystalBlock> CODEC = BlockCodecs.simple(VoidCrystalBlock::new);

    public VoidCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VoidCrystalBlock> codec() {
        return CODEC;
    }
}
