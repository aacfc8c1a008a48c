// Stand-in for Minecraft's ModelPart (not served by any registry), written from the mod's callers.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import net.minecraft.core.Direction;

/**
 * A baked model part: its boxes, named children and live pose (public fields the animation code
 * writes); {@link #resetPose()} goes back to the pose it was built with.
 */
public final class ModelPart {
    /** One box: its corner and size in model pixels, its texture offset and the faces it has. */
    public record Cube(float minX, float minY, float minZ, float width, float height, float depth, int u, int v,
            Set<Direction> faces) {
    }

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    /** This part and every part below it, parents first. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> out = new ArrayList<>();
        collect(out);
        return out;
    }

    private void collect(List<ModelPart> out) {
        out.add(this);
        for (ModelPart child : children.values()) child.collect(out);
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = pose.xScale();
        yScale = pose.yScale();
        zScale = pose.zScale();
    }

    /** Box faces drawn: those of visible parts whose parents are visible too. */
    public int visibleFaceCount() {
        // Minecraft's ModelPart has no such count but does have render methods. This stub has no
        // render methods, and its boxes hold only sizes and face sets rather than textured
        // polygons.
        if (!visible) return 0;
        int n = 0;
        if (!skipDraw) {
            for (Cube c : cubes) n += c.faces().size();
        }
        for (ModelPart child : children.values()) n += child.visibleFaceCount();
        return n;
    }
}
