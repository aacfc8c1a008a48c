// Stand-in for Minecraft's PartDefinition (not served by any registry), written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** A part to build: its boxes, pose and named children. */
public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /** Adds (or replaces) the named child and returns it. */
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
        // Minecraft copies a replaced child's own children onto the new part. Here replacing a
        // child drops them.
        children.put(name, child);
        return child;
    }

    /** A fresh part tree posed as defined. */
    public ModelPart bake(int textureWidth, int textureHeight) {
        // The texture size goes unused here, unlike Minecraft, which uses it to compute each
        // face's UVs.
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeDefinition c : cubes) {
            baked.add(new ModelPart.Cube(c.x(), c.y(), c.z(), c.width(), c.height(), c.depth(), c.u(), c.v(),
                    c.faces()));
        }
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        for (Map.Entry<String, PartDefinition> e : children.entrySet()) {
            bakedChildren.put(e.getKey(), e.getValue().bake(textureWidth, textureHeight));
        }
        ModelPart part = new ModelPart(baked, bakedChildren);
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
