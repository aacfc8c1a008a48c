/*
 * Block entity render state with a lean value, an axis flag, an arm offset that defaults to +1 on
 * x, and an attached flag.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class LaunchGantryRenderState extends BlockEntityRenderState {
    public float lean;
    public boolean axisX;
    public int armDx = 1;
    public int armDz = 0;
    public boolean attached;
}
