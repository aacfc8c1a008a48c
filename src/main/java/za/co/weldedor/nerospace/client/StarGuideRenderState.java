/*
 * Holds, for one frame, the time the star guide hologram uses to set its spin.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

/** The star guide hologram for one frame: the level time it turns with. */
public class StarGuideRenderState extends BlockEntityRenderState {
    /**
     * Measured in ticks, including the partial tick, so it is fractional. It is 0 when the block
     * entity has no level.
     */
    public float time;
}
