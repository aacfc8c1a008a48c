package za.co.weldedor.nerospace.block.light;

import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.LightAbsorbingBlock;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Pure rule: which blocks absorb block light, and whether absorption is switched on.
 */
public final class LightAbsorbing {
    private LightAbsorbing() {}

    /**
     * Null states and any block that is not a LightAbsorbingBlock are never absorbers.
     */
    public static boolean isAbsorber(BlockState state) {
        return state != null && state.getBlock() instanceof LightAbsorbingBlock;
    }

    /**
     * Master switch. Defaults to enabled when the config cannot be read.
     */
    public static boolean enabled() {
        try {
            return NerospaceConfig.nyxStoneLightAbsorb();
        } catch (RuntimeException e) {
            // Only a RuntimeException falls back to enabled; other throwables still propagate.
            return true;
        }
    }
}
