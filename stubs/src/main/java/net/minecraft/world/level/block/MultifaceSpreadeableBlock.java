// Stand-in for Minecraft's MultifaceSpreadeableBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A face covering that can grow onto nearby faces through its {@link MultifaceSpreader}. */
public abstract class MultifaceSpreadeableBlock extends MultifaceBlock {
    public MultifaceSpreadeableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public abstract MultifaceSpreader getSpreader();
}
