/*
 * Holds the camera position used by submit. The no-argument form starts at the world origin.
 */
package za.co.weldedor.nerospace.client.compat;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;

    public CameraRenderState() {
    }

    public CameraRenderState(Vec3 pos) {
        this.pos = pos;
    }
}
