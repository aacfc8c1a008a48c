/*
 * Builds the salvage drone's mesh and its idle motion. The constructor registers ambient motions
 * on the thruster and antenna parts by name, and setupAnim adds a sine bob to the root after the
 * base animation runs, so the part names in createBodyLayer and in the constructor must agree.
 */
package za.co.weldedor.nerospace.world.planet.mars.client;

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
 * The salvage drone: a boxy hull with a lens on its face, an antenna on top and a thruster pod on
 * each side. It floats, so nothing walks: the pods trim, the antenna sways and the hull bobs.
 */
public class SalvageDroneModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public SalvageDroneModel(ModelPart root) {
        super(root);
        ambient("thruster_left", Direction.Axis.X, 0.15F, 0.0F, 0.2F);
        // The right pod differs from the left only in its fourth argument, PI instead of 0.
        ambient("thruster_right", Direction.Axis.X, 0.15F, Mth.PI, 0.2F);
        ambient("antenna", Direction.Axis.Z, 0.1F, 0.0F, 0.15F);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        // The base animation runs first, so the bob below is added on top of it; sin(ageInTicks ×
        // 0.08) repeats every 2π / 0.08 ≈ 78.5 ticks, about 3.9 seconds at 20 ticks a second.
        super.setupAnim(state);
        // A slow bob of ±0.8 px on top of the hover offset the renderer applies.
        root().y += Mth.sin(state.ageInTicks * 0.08F) * 0.8F;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Model y grows downward: the hull fills y 8 to 16 and runs from -5 to 5 on x and z.
        root.addOrReplaceChild("hull", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, 8.0F, -5.0F, 10.0F, 8.0F, 10.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The lens on the front face; the glow texture lights it.
        root.addOrReplaceChild("lens", CubeListBuilder.create()
                        .texOffs(0, 18).addBox(-2.0F, 10.0F, -6.0F, 4.0F, 3.0F, 1.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The antenna pivots on the hull's top face at y 8 and rises 4 from there.
        root.addOrReplaceChild("antenna", CubeListBuilder.create()
                        .texOffs(10, 18).addBox(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                PartPose.offset(0.0F, 8.0F, 0.0F));
        // Each pod pivots at mid-height on its side of the hull.
        root.addOrReplaceChild("thruster_left", CubeListBuilder.create()
                        .texOffs(0, 24).addBox(-3.0F, -2.0F, -3.0F, 3.0F, 4.0F, 6.0F),
                PartPose.offset(-5.0F, 12.0F, 0.0F));
        // Like the left pod, whose box runs from x -8 to -5, this one runs from 5 to 8, flush with
        // the hull side.
        root.addOrReplaceChild("thruster_right", CubeListBuilder.create()
                        .texOffs(18, 24).addBox(0.0F, -2.0F, -3.0F, 3.0F, 4.0F, 6.0F),
                PartPose.offset(5.0F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
