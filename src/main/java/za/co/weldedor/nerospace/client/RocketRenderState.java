package za.co.weldedor.nerospace.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Render state for a rocket. Fields are written each frame by
 * {@link RocketRenderer#extractRenderState}; the render pipeline
 * uses this intermediate state between extraction and submission.
 */
public class RocketRenderState extends EntityRenderState
{
    /** Model scale factor. */
    public float scale = 1.5F;

    /** Texture resource for this tier. */
    public Identifier texture = Identifier.fromNamespaceAndPath("nerospace", "textures/entity/rocket_t1.png");

    /** Rocket tier. */
    public int tier;

    /** Whether the rocket is launching. */
    public boolean launching;

    /** Launch animation progress. */
    public float launch;

    /** Engine ignition level. */
    public float ignition;

    /** Hatch animation progress. */
    public float hatch;

    /** Whether the rocket carries cargo. */
    public boolean cargo;
}
