/*
 * Declares a docking port block that reuses ReturnSiteBlock with its second constructor argument
 * set to false.
 */
package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * Docking port: a {@link ReturnSiteBlock} variant.
 */
public class DockingPortBlock extends ReturnSiteBlock {

    /**
     * Rebuilds the block from properties alone, matching the one-argument constructor.
     */
    public static final MapCodec<DockingPortBlock> CODEC = BlockCodecs.simple(DockingPortBlock::new);

    public DockingPortBlock(BlockBehaviour.Properties properties) {
        super(properties, false);
    }

    @Override
    protected MapCodec<DockingPortBlock> codec() {
        return CODEC;
    }
}
