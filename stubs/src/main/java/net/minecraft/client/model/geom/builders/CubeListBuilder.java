// Stand-in for Minecraft's CubeListBuilder (not served by any registry), written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Direction;

/** Collects boxes; each box takes the texture offset set last. */
public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, EnumSet.allOf(Direction.class));
    }

    /** A box with only the given faces (the others are left open). */
    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth,
            Set<Direction> faces) {
        cubes.add(new CubeDefinition(x, y, z, width, height, depth, u, v, Set.copyOf(faces)));
        return this;
    }

    public List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }
}
