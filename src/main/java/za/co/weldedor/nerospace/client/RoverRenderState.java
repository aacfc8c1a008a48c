package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Render state for a rover. Fields are written each frame by
 * {@link RoverRenderer#extractRenderState}; the render pipeline
 * uses this intermediate state between extraction and submission.
 */
public class RoverRenderState extends EntityRenderState
{
    /** Body yaw in degrees. */
    public float yRot;
    /** Current wheel spin angle in radians. */
    public float wheelAngle;
    /** The rover carries charge, so the glow layer is drawn. */
    public boolean lit;
}
