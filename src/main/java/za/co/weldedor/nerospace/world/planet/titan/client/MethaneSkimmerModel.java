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
 * The methane skimmer: a flat, low body with a small head in front, a tail
 * vane on top and four long legs splayed out to the sides, each ending in a
 * foot pad. The legs swing in a diagonal gait while the vane and head sway.
 */
public class MethaneSkimmerModel extends GreenxertzMobModel<LivingEntityRenderState> {

    /**
     * Leg tilt about Z in radians, roughly 66 degrees. It is multiplied by -side so the left and
     * right legs both lean outward.
     */
    private static final float SPLAY = 1.15F;

    public MethaneSkimmerModel(ModelPart root) {
        super(root);
        // Diagonal legs (0 and 3, 1 and 2) swing together, the two pairs half
        // a cycle apart.
        for (int i = 0; i < 4; i++) {
            // By the build order in createBodyLayer, leg 1 is (z -4, side +1) and leg 2 is (z 4,
            // side -1). Giving those two the π offset sets them half a cycle from legs 0 and 3,
            // the other diagonal.
            boolean front = i == 1 || i == 2;
            swingLimb("leg_" + i, front ? Mth.PI : 0.0F, 0.35F);
        }
        ambient("vane", Direction.Axis.Z, 0.08F, 0.0F, 0.1F);
        ambient("head", Direction.Axis.Y, 0.05F, 0.0F, 0.1F);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, 18.0F, -7.0F, 10.0F, 2.0F, 14.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The small forward head, sunk low into the body.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 16).addBox(-3.0F, 17.5F, -11.0F, 6.0F, 2.0F, 4.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The upright vane on the back.
        root.addOrReplaceChild("vane", CubeListBuilder.create()
                        .texOffs(24, 16).addBox(-4.0F, 14.0F, 0.0F, 8.0F, 4.0F, 1.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The outer loop over z and the inner loop over side fix the leg numbering that the
        // constructor's diagonal pairing depends on.
        float[] zs = {-4.0F, 4.0F};
        int i = 0;
        for (float z : zs) {
            for (int side = -1; side <= 1; side += 2) {
                // Each leg pivots at the body's edge (x ±5) and mid-height (y 19, inside the 18–20
                // slab). The rotation swings the whole leg and its pad.
                PartDefinition leg = root.addOrReplaceChild("leg_" + i, CubeListBuilder.create()
                                .texOffs(0, 24).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 12.0F, 1.0F),
                        PartPose.offsetAndRotation(side * 5.0F, 19.0F, z,
                                0.0F, 0.0F, -side * SPLAY));
                // A flat foot pad at the end of each leg.
                leg.addOrReplaceChild("pad_" + i, CubeListBuilder.create()
                                .texOffs(8, 24).addBox(-1.5F, 11.5F, -1.5F, 3.0F, 1.0F, 3.0F),
                        PartPose.ZERO);
                // i advances only after both the leg and its pad are named, so each pad carries
                // its leg's index.
                i++;
            }
        }
        return LayerDefinition.create(mesh, 64, 64);
    }
}
