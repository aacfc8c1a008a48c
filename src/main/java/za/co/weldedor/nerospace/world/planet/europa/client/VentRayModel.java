/*
 * Builds and animates the vent ray's model. createBodyLayer lays out a flat body, two wings and a
 * tail on a 64x64 texture. The constructor registers ambient swings for those parts with
 * GreenxertzMobModel by name: both wings about Z, and the tail about Y.
 */
package za.co.weldedor.nerospace.world.planet.europa.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

import za.co.weldedor.nerospace.client.GreenxertzMobModel;

/**
 * The vent ray: a flat body between two broad wings, with a long whip tail. The wings beat
 * together and the tail sways.
 */
public class VentRayModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public VentRayModel(ModelPart root) {
        super(root);
        // Half a cycle apart about Z, so both wing tips rise and fall together.
        ambient("wing_left", Direction.Axis.Z, 0.35F, 0.0F, 0.2F);
        ambient("wing_right", Direction.Axis.Z, 0.35F, Mth.PI, 0.2F);
        // The tail pivots at its root and sways sideways about the vertical axis.
        ambient("tail", Direction.Axis.Y, 0.15F, 0.0F, 0.1F);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body spans y 20 to 22, so y 21 is the mid-height where the wings and tail pivot.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, 20.0F, -6.0F, 10.0F, 2.0F, 12.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // Each wing pivots on the body's edge at mid-height and reaches 9 px outward.
        root.addOrReplaceChild("wing_left", CubeListBuilder.create()
                        .texOffs(0, 14).addBox(-9.0F, -0.5F, -5.0F, 9.0F, 1.0F, 10.0F),
                PartPose.offset(-5.0F, 21.0F, 0.0F));
        // The right wing's box starts at its pivot and extends +9 px, mirroring the left wing's
        // -9.
        root.addOrReplaceChild("wing_right", CubeListBuilder.create()
                        .texOffs(0, 25).addBox(0.0F, -0.5F, -5.0F, 9.0F, 1.0F, 10.0F),
                PartPose.offset(5.0F, 21.0F, 0.0F));
        // The tail pivots at the body's rear edge (z 6) and extends 10 px behind it.
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                        .texOffs(40, 0).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 10.0F),
                PartPose.offset(0.0F, 21.0F, 6.0F));
        // The two wings use separate texture regions (0, 14 and 0, 25), so each can be painted on
        // its own.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
