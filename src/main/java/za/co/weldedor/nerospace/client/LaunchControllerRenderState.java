/*
 * Block entity render state for the launch controller: a visibility flag, a facing that defaults
 * to north, and a final list of int-array cells.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class LaunchControllerRenderState extends BlockEntityRenderState {
    public boolean visible;
    public Direction facing = Direction.NORTH;
    public final List<int[]> cells = new ArrayList<>();
}
