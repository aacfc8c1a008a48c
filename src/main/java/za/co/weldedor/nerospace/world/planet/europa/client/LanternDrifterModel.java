/*
 * Builds and animates the lantern drifter's model. createBodyLayer lays out the bell, the lamp and
 * four tendrils on a 32x32 texture. The constructor registers animations with GreenxertzMobModel
 * by part name: a breathing pulse, and one ambient swing for each tendril. Renaming a part
 * therefore means changing both places.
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
 * The lantern drifter: a domed bell over a small lamp, with four tendrils hanging below. The bell
 * pulses and the tendrils trail out of phase.
 */
public class LanternDrifterModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public LanternDrifterModel(ModelPart root) {
        super(root);
        breathing(0.1F, 0.25F);
        // A quarter cycle apart, so the four tendrils ripple round the bell. The names must match
        // "tendril_0" to "tendril_3" built in createBodyLayer.
        for (int i = 0; i < 4; i++) {
            // Even tendrils swing about X and odd ones about Z, with phases of 0, π/2, π and 3π/2
            // for i = 0 to 3.
            ambient("tendril_" + i, i % 2 == 0 ? Direction.Axis.X : Direction.Axis.Z, 0.2F, i * Mth.PI / 2.0F, 0.25F);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The bell spans y 12 to 19 and is 8 px wide and deep, centred on the pivot.
        root.addOrReplaceChild("bell", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-4.0F, 12.0F, -4.0F, 8.0F, 7.0F, 8.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The lamp hangs just under the bell; the glow texture lights it.
        root.addOrReplaceChild("lamp", CubeListBuilder.create()
                        .texOffs(0, 15).addBox(-1.0F, 19.0F, -1.0F, 2.0F, 2.0F, 2.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // Tendrils hang from the bell's rim at y 19 down to the ground line at 24.
        float[][] base = {{-3.0F, 0.0F}, {0.0F, -3.0F}, {3.0F, 0.0F}, {0.0F, 3.0F}};
        // Tendrils sit at -x, -z, +x and +z in that order, so neighbouring indices are a quarter
        // turn apart around the bell, matching their phases.
        for (int i = 0; i < base.length; i++) {
            root.addOrReplaceChild("tendril_" + i, CubeListBuilder.create()
                            .texOffs(8, 15).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 5.0F, 1.0F),
                    PartPose.offset(base[i][0], 19.0F, base[i][1]));
        }
        // 32x32 is the texture size the UV offsets above are laid out on.
        return LayerDefinition.create(mesh, 32, 32);
    }
}
