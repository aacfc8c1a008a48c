package za.co.weldedor.nerospace.world.planet.titan.client;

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
 * The dune drifter: a puffed body under a flat kite, with three tendrils
 * trailing below. It breathes, the kite sways, the tendrils swing out of
 * phase, and the whole body bobs slowly.
 */
public class DuneDrifterModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public DuneDrifterModel(ModelPart root) {
        super(root);
        breathing(0.08F, 0.5F);
        ambient("kite", Direction.Axis.Z, 0.04F, 0.0F, 0.12F);
        // The phases step by 2.1 radians (0, 2.1, 4.2), close to a third of a cycle (2π/3 ≈ 2.09),
        // so the three tendrils never swing together. The names must match the "tendril_0" to
        // "tendril_2" parts built in createBodyLayer.
        for (int i = 0; i < 3; i++) ambient("tendril_" + i, Direction.Axis.X, 0.1F, i * 2.1F, 0.3F);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        // The bob is added after the base animations. sin(ageInTicks × 0.05) × 1.2 moves the root
        // ±1.2 units over about 126 ticks (2π / 0.05).
        super.setupAnim(state);
        // The whole body bobs a little on top of the other animations.
        root().y += Mth.sin(state.ageInTicks * 0.05F) * 1.2F;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("puff", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, 6.0F, -5.0F, 10.0F, 10.0F, 10.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The kite: a flat wide plate above the body.
        root.addOrReplaceChild("kite", CubeListBuilder.create()
                        .texOffs(0, 20).addBox(-7.0F, 4.0F, -7.0F, 14.0F, 1.0F, 14.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // Three trailing tendrils under the body.
        float[][] base = {{-3.0F, -2.0F}, {3.0F, -2.0F}, {0.0F, 3.0F}};
        // Tendrils hang from y 16, the underside of the puff (6 + 10). The count of three must
        // match the constructor's loop.
        for (int i = 0; i < base.length; i++) {
            root.addOrReplaceChild("tendril_" + i, CubeListBuilder.create()
                            .texOffs(0, 36).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 8.0F, 1.0F),
                    PartPose.offset(base[i][0], 16.0F, base[i][1]));
        }
        // The texture offsets stack vertically in the 64×64 sheet: puff at row 0, kite at 20,
        // tendrils at 36.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
