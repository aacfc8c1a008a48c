/*
 * Builds the loper's body mesh and sets up its animation through the base model's helpers.
 * createBodyLayer lays out the part tree and the texture offsets, with the legs named leg_0 to
 * leg_3 in row order. The constructor then attaches breathing, a swing to each leg and ambient
 * motion to the neck and tail, all by those part names. The loop numbering and the constructor's
 * phase choice therefore have to change together.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

/**
 * The loper: the shared livestock body. A long barrel on four legs, a raised neck carrying the
 * head, and a short tail. The legs walk in a diagonal gait; the head nods, the tail swishes and
 * the barrel breathes.
 */
public class MeadowLoperModel extends GreenxertzMobModel<LivingEntityRenderState> {

    public MeadowLoperModel(ModelPart root) {
        super(root);
        // The constructor sets up all motion. It has to look up the same part names that
        // createBodyLayer builds, so renaming a part in one place means renaming it in the other.
        breathing(0.03F, 0.1F);
        // Legs 0 and 3, then 1 and 2, are diagonal pairs (see createBodyLayer's numbering); the
        // second pair swings half a stride behind the first.
        for (int i = 0; i < 4; i++) {
            // Tracing the build loop: leg_0 is front left, leg_1 front right, leg_2 back left and
            // leg_3 back right. Giving Mth.PI to legs 1 and 2 therefore puts front right and back
            // left opposite to front left and back right.
            swingLimb("leg_" + i, i == 1 || i == 2 ? Mth.PI : 0.0F, 0.8F);
        }
        ambient("neck", Direction.Axis.X, 0.05F, 0.0F, 0.08F);
        ambient("tail", Direction.Axis.Z, 0.15F, 0.0F, 0.15F);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The barrel spans y 5 to 14, so its underside meets the tops of the legs.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, 5.0F, -7.0F, 10.0F, 9.0F, 14.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // Front legs first (z -5), then back legs (z 5); left (-1) before right (+1) in each row.
        // Each leg hangs 10 px from y 14 to the ground at 24.
        float[] zs = {-5.0F, 5.0F};
        // The counter runs across both loops, so the legs are numbered in the order the pairs are
        // built, not by x or z.
        int i = 0;
        for (float z : zs) {
            for (int side = -1; side <= 1; side += 2) {
                root.addOrReplaceChild("leg_" + i, CubeListBuilder.create()
                                .texOffs(0, 24).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
                        PartPose.offset(side * 3.0F, 14.0F, z));
                i++;
            }
        }
        // The neck rises from the front of the barrel, tipped slightly forward, and carries the
        // head, so a neck nod moves both.
        PartDefinition neck = root.addOrReplaceChild("neck", CubeListBuilder.create()
                        .texOffs(16, 24).addBox(-2.0F, -5.0F, -2.0F, 4.0F, 7.0F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 7.0F, -6.0F, 0.2F, 0.0F, 0.0F));
        // The head is a child of the neck and is pinned to the neck's top (y -5), so it follows
        // the neck's pitch and its nod.
        neck.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(32, 24).addBox(-2.5F, -5.0F, -4.0F, 5.0F, 5.0F, 6.0F),
                PartPose.offset(0.0F, -5.0F, -1.0F));
        // The tail hangs from the back of the barrel, angled away from it.
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                        .texOffs(56, 24).addBox(-1.0F, 0.0F, 0.0F, 2.0F, 6.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 6.0F, 7.0F, 0.4F, 0.0F, 0.0F));
        // 64x64 sheet: barrel at row 0; legs, neck, head and tail side by side from row 24.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
