/*
 * Builds the dusk moth's mesh and sets up its looping motion. createBodyLayer lays out a body, two
 * wing plates and two angled antennae on a 32 by 32 texture. The constructor takes the baked root
 * and registers an ambient swing for each wing and antenna, naming each part. The names passed to
 * ambient are the same strings used as child names in createBodyLayer, so renaming a part means
 * changing both places.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.client;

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
 * The dusk moth: a slim body between two broad wings, with two feathery antennae. It never lands,
 * so the wings flutter all the time and the antennae twitch.
 */
public class DuskMothModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public DuskMothModel(ModelPart root) {
        super(root);
        // Half a cycle apart about Z, so both wings beat up and down together.
        ambient("wing_left", Direction.Axis.Z, 0.9F, 0.0F, 1.2F);
        ambient("wing_right", Direction.Axis.Z, 0.9F, Mth.PI, 1.2F);
        // The antennae get much smaller values than the wings, and phases 0 and 0.5 rather than
        // half a cycle apart, so they move slightly out of step instead of mirroring each other.
        ambient("antenna_left", Direction.Axis.X, 0.1F, 0.0F, 0.3F);
        ambient("antenna_right", Direction.Axis.X, 0.1F, 0.5F, 0.3F);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body is 2 wide, 2 high and 6 long from a root at the origin, so it spans y 15 to 17
        // and z -3 to 3.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, 15.0F, -3.0F, 2.0F, 2.0F, 6.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // Thin wing plates hinged along the body's sides.
        root.addOrReplaceChild("wing_left", CubeListBuilder.create()
                        .texOffs(0, 8).addBox(-7.0F, 0.0F, -4.0F, 7.0F, 1.0F, 8.0F),
                PartPose.offset(-1.0F, 15.0F, 0.0F));
        // This mirrors the left wing: the pivot is on the body's right edge at x 1 and the box
        // grows from 0 to 7, so a swing about Z hinges it at the body.
        root.addOrReplaceChild("wing_right", CubeListBuilder.create()
                        .texOffs(0, 17).addBox(0.0F, 0.0F, -4.0F, 7.0F, 1.0F, 8.0F),
                PartPose.offset(1.0F, 15.0F, 0.0F));
        // Each antenna rises 3 units above a pivot at the body's front top (z -3). It is tilted
        // -0.5 rad about X and splayed 0.3 rad about Z, with opposite signs on the two sides.
        root.addOrReplaceChild("antenna_left", CubeListBuilder.create()
                        .texOffs(16, 0).addBox(-0.5F, -3.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(-0.5F, 15.0F, -3.0F, -0.5F, 0.0F, -0.3F));
        root.addOrReplaceChild("antenna_right", CubeListBuilder.create()
                        .texOffs(20, 0).addBox(-0.5F, -3.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(0.5F, 15.0F, -3.0F, -0.5F, 0.0F, 0.3F));
        // The 32 by 32 sheet holds every part without overlap: the body's 16 by 8 unwrap sits at
        // 0,0, the antennae's 4 by 4 unwraps at 16,0 and 20,0, and the wings' 30 by 9 unwraps at
        // rows 8 and 17.
        return LayerDefinition.create(mesh, 32, 32);
    }
}
