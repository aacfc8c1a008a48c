// Stand-in for Minecraft's Camera (not served by any registry), written from the mod's callers.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** The view: its position and what fluid it is in. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    /**
     * Stays NONE here, as nothing updates it; Minecraft's camera sets it on each camera update.
     */
    private FogType fluidInCamera = FogType.NONE;

    public FogType getFluidInCamera() {
        return fluidInCamera;
    }
}
