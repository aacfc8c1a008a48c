// Stand-in for Minecraft's CubeDefinition (not served by any registry), written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.Set;

import net.minecraft.core.Direction;

/** One box to build: corner, size, texture offset and the faces it has. */
public record CubeDefinition(float x, float y, float z, float width, float height, float depth, int u, int v,
        Set<Direction> faces) {
}
