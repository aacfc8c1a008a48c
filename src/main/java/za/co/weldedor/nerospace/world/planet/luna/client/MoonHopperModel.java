/*
 * Builds the moon hopper's mesh and wires up its animation. createBodyLayer lays out named parts
 * on a 32 by 32 texture, and the constructor registers motions on those same names through the
 * GreenxertzMobModel helpers, so renaming a part in one place means renaming it in the other.
 */
package za.co.weldedor.nerospace.world.planet.luna.client;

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
 * The moon hopper: a compact body on long hind legs and short forelegs, with a round head and two
 * tall ears. The legs swing with the hop and the ears sway.
 */
public class MoonHopperModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public MoonHopperModel(ModelPart root) {
        super(root);
        breathing(0.04F, 0.2F);
        // Hind legs push together and the forelegs land half a cycle later.
        swingLimb("hind_leg_left", 0.0F, 0.7F);
        swingLimb("hind_leg_right", 0.0F, 0.7F);
        swingLimb("front_leg_left", Mth.PI, 0.5F);
        swingLimb("front_leg_right", Mth.PI, 0.5F);
        ambient("ear_left", Direction.Axis.X, 0.12F, 0.0F, 0.1F);
        // The two ear calls differ only in their fourth argument, 0 and 1.
        ambient("ear_right", Direction.Axis.X, 0.12F, 1.0F, 0.1F);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Model y grows downward with the ground at 24: the body box spans y 14 to 20, is 6 wide
        // and is 8 long.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-3.0F, 14.0F, -4.0F, 6.0F, 6.0F, 8.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The head sits on the front of the body; the ears are its children so they follow it.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 14).addBox(-2.5F, -4.0F, -4.0F, 5.0F, 5.0F, 5.0F),
                PartPose.offset(0.0F, 15.0F, -4.0F));
        // Ear offsets are relative to the head pivot at y 15, so each ear's base sits at y 11 and
        // its 5-high box reaches up to y 6.
        head.addOrReplaceChild("ear_left", CubeListBuilder.create()
                        .texOffs(20, 14).addBox(-0.5F, -5.0F, -0.5F, 1.0F, 5.0F, 2.0F),
                PartPose.offset(-1.5F, -4.0F, -1.0F));
        head.addOrReplaceChild("ear_right", CubeListBuilder.create()
                        .texOffs(26, 14).addBox(-0.5F, -5.0F, -0.5F, 1.0F, 5.0F, 2.0F),
                PartPose.offset(1.5F, -4.0F, -1.0F));
        // Hind legs run from the back of the body at y 18 to the ground at 24.
        root.addOrReplaceChild("hind_leg_left", CubeListBuilder.create()
                        .texOffs(0, 24).addBox(-1.0F, 0.0F, -2.0F, 2.0F, 6.0F, 4.0F),
                PartPose.offset(-3.0F, 18.0F, 2.0F));
        root.addOrReplaceChild("hind_leg_right", CubeListBuilder.create()
                        .texOffs(12, 24).addBox(-1.0F, 0.0F, -2.0F, 2.0F, 6.0F, 4.0F),
                PartPose.offset(3.0F, 18.0F, 2.0F));
        // Forelegs run from the underside of the body at y 20.
        root.addOrReplaceChild("front_leg_left", CubeListBuilder.create()
                        .texOffs(24, 24).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                PartPose.offset(-2.0F, 20.0F, -3.0F));
        // Each 4-high foreleg starting at y 20 ends at 24, level with the 6-high hind legs that
        // start at y 18.
        root.addOrReplaceChild("front_leg_right", CubeListBuilder.create()
                        .texOffs(28, 24).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                PartPose.offset(2.0F, 20.0F, -3.0F));
        // The 32 by 32 size must match the texture that the texOffs values index into; the
        // furthest offset, 28 on the right foreleg, stays inside it.
        return LayerDefinition.create(mesh, 32, 32);
    }
}
