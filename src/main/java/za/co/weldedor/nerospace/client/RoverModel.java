/*
 * Defines the rover's six-wheeled body mesh and spins its wheels each frame. The static
 * createBodyLayer builds every cube on a 128x128 texture, the constructor takes the baked root and
 * keeps the wheel parts found by name, and setupAnim copies one shared spin angle from the render
 * state onto all of them.
 */
package za.co.weldedor.nerospace.client;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public class RoverModel extends EntityModel<RoverRenderState>
{
    /**
     * These names are the link between createBodyLayer, which creates parts under them, and the
     * constructor, which looks them up, so renaming one in only one place breaks the lookup.
     */
    private static final String[] WHEELS = {"wheel_fl", "wheel_fr", "wheel_ml", "wheel_mr", "wheel_rl", "wheel_rr"};

    /**
     * Filled in the same order as WHEELS, so index i here is the part named WHEELS[i].
     */
    private final ModelPart[] wheels = new ModelPart[WHEELS.length];

    public RoverModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        super(root, renderType);
        for (int i = 0; i < WHEELS.length; i++) {
            wheels[i] = root.getChild(WHEELS[i]);
        }
    }

    @Override
    public void setupAnim(RoverRenderState state)
    {
        super.setupAnim(state);

        // Every wheel gets the same angle, so all six spin together at one rate.
        for (ModelPart wheel : wheels) {
            wheel.xRot = state.wheelAngle;
        }
    }

    public static LayerDefinition createBodyLayer()
    {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartPose origin = PartPose.offset(0, 0, 0);
        root.addOrReplaceChild("chassis", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-10, 11, -12, 20, 6, 24), origin);

        root.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(0, 32)
                .addBox(-8, 13, -18, 16, 4, 6), origin);
        root.addOrReplaceChild("bull_bar", CubeListBuilder.create().texOffs(44, 32)
                .addBox(-9, 12, -19, 18, 1, 1)
                .texOffs(84, 32).addBox(-9, 13, -19, 1, 4, 1)
                .texOffs(84, 32).addBox(8, 13, -19, 1, 4, 1), origin);

        root.addOrReplaceChild("cargo_rack", CubeListBuilder.create().texOffs(44, 38)
                .addBox(-8, 7, 2, 16, 4, 10), origin);
        root.addOrReplaceChild("solar_deck", CubeListBuilder.create().texOffs(0, 100)
                .addBox(-9, 6, 1, 18, 1, 12), origin);
        root.addOrReplaceChild("battery", CubeListBuilder.create().texOffs(96, 48)
                .addBox(-6, 12, 12, 12, 5, 2), origin);

        root.addOrReplaceChild("dash", CubeListBuilder.create().texOffs(88, 0)
                .addBox(-8, 8, -11, 16, 3, 2), origin);
        // One cube list is reused for both seats, and only the part offsets differ; the seat's x
        // range of -3 to 3 becomes 2 to 8 for seat_l and -8 to -2 for seat_r.
        CubeListBuilder seat = CubeListBuilder.create().texOffs(0, 64)
                .addBox(-3, 9, -8, 6, 2, 6)
                .texOffs(24, 64).addBox(-3, 3, -2, 6, 6, 2);
        root.addOrReplaceChild("seat_l", seat, PartPose.offset(5, 0, 0));
        root.addOrReplaceChild("seat_r", seat, PartPose.offset(-5, 0, 0));

        root.addOrReplaceChild("post_fl", CubeListBuilder.create().texOffs(40, 64)
                .addBox(8, 1, -9, 1, 10, 1), origin);
        root.addOrReplaceChild("post_fr", CubeListBuilder.create().texOffs(40, 64)
                .addBox(-9, 1, -9, 1, 10, 1), origin);
        root.addOrReplaceChild("post_rl", CubeListBuilder.create().texOffs(40, 64)
                .addBox(8, 1, 1, 1, 10, 1), origin);
        root.addOrReplaceChild("post_rr", CubeListBuilder.create().texOffs(40, 64)
                .addBox(-9, 1, 1, 1, 10, 1), origin);
        root.addOrReplaceChild("rail_l", CubeListBuilder.create().texOffs(44, 64)
                .addBox(8, 0, -9, 1, 1, 11), origin);
        root.addOrReplaceChild("rail_r", CubeListBuilder.create().texOffs(44, 64)
                .addBox(-9, 0, -9, 1, 1, 11), origin);
        root.addOrReplaceChild("cross_f", CubeListBuilder.create().texOffs(68, 64)
                .addBox(-9, 0, -9, 18, 1, 1), origin);
        root.addOrReplaceChild("cross_r", CubeListBuilder.create().texOffs(68, 64)
                .addBox(-9, 0, 1, 18, 1, 1), origin);

        root.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(108, 64)
                .addBox(0, -14, 0, 1, 14, 1)
                .texOffs(112, 64).addBox(-1, -16, -1, 3, 2, 3),
                PartPose.offset(7, 6, 11));

        // Each row is an x,z pivot for the wheel at the same index in WHEELS; for example index 2,
        // wheel_ml, gets the pivot (12, 20, 0).
        float[][] axles = {
                {12, -12}, {-12, -12}, {12, 0}, {-12, 0}, {12, 12}, {-12, 12}
        };

        for (int i = 0; i < WHEELS.length; i++) {
            // The box runs from -4 to 4 in y and z around the pivot, so turning it on xRot spins
            // it in place about its axle, and its lowest point is at y 24.
            root.addOrReplaceChild(WHEELS[i], CubeListBuilder.create().texOffs(0, 80)
                    .addBox(-2, -4, -4, 4, 8, 8),
                    PartPose.offset(axles[i][0], 20, axles[i][1]));
        }

        return LayerDefinition.create(mesh, 128, 128);
    }
}
