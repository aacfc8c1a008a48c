/*
 * Holds one field per frame saying whether the solar panel's cells see the sky.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

/** A solar panel for one frame: whether its cells see the sky. */
public class SolarPanelRenderState extends BlockEntityRenderState {
    public boolean skyVisible;
}
