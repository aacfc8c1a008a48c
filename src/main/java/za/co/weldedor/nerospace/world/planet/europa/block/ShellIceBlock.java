/*
 * Registers shell ice as a plain block whose only code is the codec that rebuilds it from its
 * properties.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** Europa's shell ice, the toughest surface ice. It has no behaviour of its own. */
public class ShellIceBlock extends Block {
    /**
     * Codec returned by codec(); it builds the block through the properties constructor.
     */
    public static final MapCodec<ShellIceBlock> CODEC = BlockCodecs.simple(ShellIceBlock::new);

    public ShellIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends ShellIceBlock> codec() {
        return CODEC;
    }
}
