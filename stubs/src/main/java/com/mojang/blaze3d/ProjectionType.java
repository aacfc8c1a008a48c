// Stand-in for Minecraft's ProjectionType (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d;

/** How a projection matrix maps depth. */
public enum ProjectionType {
    PERSPECTIVE, ORTHOGRAPHIC
}
