// Stand-in for Minecraft's EntityRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

/** An entity as extracted for one frame. */
public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public float eyeHeight;
    public boolean isInvisible;
    public boolean appearsGlowing;
    public float shadowRadius;
    public int lightCoords = 0xF000F0;
}
