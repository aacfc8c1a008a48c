/*
 * Builds and animates the shell skater's model. createBodyLayer lays out the shell, the head and
 * four legs on a 64x32 texture. The constructor registers a breathing pulse, a swing for each leg
 * and a slow yaw for the head with GreenxertzMobModel, using those part names. The leg numbering
 * from the build loop decides which legs move together.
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
 * The shell skater: a low domed shell on four short legs, with a small head in front. The legs
 * walk in a diagonal gait and the head turns slowly from side to side.
 */
public class ShellSkaterModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public ShellSkaterModel(ModelPart root) {
        super(root);
        breathing(0.02F, 0.1F);
        // Legs 0 and 3, then 1 and 2, are diagonal pairs, half a stride apart.
        for (int i = 0; i < 4; i++) {
            // Legs 1 and 2 get phase π and legs 0 and 3 get phase 0. By the build order, leg_0 is
            // at x -4, z -4 and leg_3 is at x 4, z 4, so each pair sits on opposite corners.
            swingLimb("leg_" + i, i == 1 || i == 2 ? Mth.PI : 0.0F, 0.5F);
        }
        // The head turns about the vertical axis only.
        ambient("head", Direction.Axis.Y, 0.1F, 0.0F, 0.07F);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("shell", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, 14.0F, -6.0F, 10.0F, 6.0F, 12.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The head pivots at the shell's front edge (z -6, y 18), and its box reaches 4 px further
        // forward to z -10.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 18).addBox(-2.0F, -2.0F, -4.0F, 4.0F, 3.0F, 4.0F),
                PartPose.offset(0.0F, 18.0F, -6.0F));
        // Front legs first, then back; left before right. Each runs from the shell's rim at y 20
        // to the ground at 24.
        float[] zs = {-4.0F, 4.0F};
        // i counts through both loops, giving leg_0 (x -4, z -4), leg_1 (x 4, z -4), leg_2 (x -4,
        // z 4) and leg_3 (x 4, z 4).
        int i = 0;
        for (float z : zs) {
            for (int side = -1; side <= 1; side += 2) {
                root.addOrReplaceChild("leg_" + i, CubeListBuilder.create()
                                .texOffs(16, 18).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F),
                        PartPose.offset(side * 4.0F, 20.0F, z));
                i++;
            }
        }
        // 64x32 is the texture size the UV offsets above are laid out on.
        return LayerDefinition.create(mesh, 64, 32);
    }
}
