/*
 * Draws the dust devil as two crossed, double-sided textured quads that spin with the entity's
 * age. The renderer reads the age from the render state and feeds it to three static helpers. One
 * picks the texture frame, one grows the width during the first 20 ticks, and one fades the alpha
 * from tick 560 to tick 600. submit skips drawing whenever the width or the alpha is zero, then
 * still calls the base submit.
 */
package za.co.weldedor.nerospace.world.planet.mars.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.world.planet.mars.entity.DustDevil;

/**
 * Translucent crossed column: two perpendicular double-sided quads that spin
 * with the entity's age so the vortex reads from any angle.
 */
public class DustDevilRenderer extends EntityRenderer<DustDevil, EntityRenderState> {
    /**
     * A horizontal strip of four frames, each a quarter of the texture's width, as selected by
     * frame().
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("nerospace", "textures/entity/dust_devil.png");
    private static final float HEIGHT = 2.5f;   // blocks
    private static final float HALF_WIDTH = 0.5f;
    private static final float SPIN = 12.0f;    // degrees of rotation per tick

    public DustDevilRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    /** Animation frame (0-3) of the 4-frame texture strip, advancing every 3 ticks. */
    static int frame(float ageInTicks) {
        // The age is truncated to an int before the division. For example, 7.5 gives 7/3 = 2, so
        // frame 2 uses u from 0.5 to 0.75. floorMod keeps the result within 0..3.
        return Math.floorMod((int) ageInTicks / 3, 4);
    }

    /** Grow from invisible to full size over the devil's first second. */
    static float grow(float ageInTicks) {
        // For example, age 10 gives 0.5, so half the width. The value is clamped to 0..1.
        return Math.max(0.0f, Math.min(1.0f, ageInTicks / 20.0f));
    }

    /** Fade out over the last 2 seconds before the 600-tick lifetime cap. */
    static float fade(float ageInTicks) {
        // For example, age 580 gives 1 - 20/40 = 0.5, which is alpha byte 128. Any age of 600 or
        // more gives 0, and any age up to 560 gives 1.
        return Math.max(0.0f, Math.min(1.0f, 1.0f - Math.max(0.0f, ageInTicks - 560.0f) / 40.0f));
    }

    @Override
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        float age = state.ageInTicks;
        float alpha = fade(age);
        float half = HALF_WIDTH * grow(age);
        // At age 0 grow() returns 0, and from 600 on fade() returns 0, so no geometry is submitted
        // then.
        if (alpha > 0.0f && half > 0.0f) {
            int light = state.lightCoords;
            int alphaByte = Math.round(alpha * 255.0f);
            float u0 = frame(age) * 0.25f;
            float u1 = u0 + 0.25f;
            // At 12 degrees per tick, age 15 gives a half turn.
            double spin = Math.toRadians(age * SPIN);
            collector.order(1).submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(TEXTURE), (pose, consumer) -> {
                for (int k = 0; k < 2; k++) {
                    // The second quad is offset by 90 degrees, so the two planes always cross at
                    // right angles.
                    double angle = spin + k * Math.PI / 2.0;
                    float dx = (float) Math.cos(angle) * half;
                    // Each quad spans from (-dx,-dz) to (dx,dz), so at full size it is 2 × 0.5 = 1
                    // block wide.
                    float dz = (float) Math.sin(angle) * half;
                    // Front face then the mirrored back face, so both sides render.
                    quad(consumer, pose, dx, dz, u0, u1, alphaByte, light);
                }
            });
        }
        // Runs for every frame, including frames where the custom geometry was skipped.
        super.submit(state, poseStack, collector, cameraState);
    }

    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float dx, float dz,
                             float u0, float u1, int alphaByte, int light) {
        // Bottom edge at v=1 and top edge at v=0, so the strip is not flipped vertically. The
        // second four vertices repeat the first four in reverse winding order.
        vertex(consumer, pose, -dx, 0.0f, -dz, u0, 1.0f, alphaByte, light);
        vertex(consumer, pose, dx, 0.0f, dz, u1, 1.0f, alphaByte, light);
        vertex(consumer, pose, dx, HEIGHT, dz, u1, 0.0f, alphaByte, light);
        vertex(consumer, pose, -dx, HEIGHT, -dz, u0, 0.0f, alphaByte, light);
        vertex(consumer, pose, -dx, HEIGHT, -dz, u0, 0.0f, alphaByte, light);
        vertex(consumer, pose, dx, HEIGHT, dz, u1, 0.0f, alphaByte, light);
        vertex(consumer, pose, dx, 0.0f, dz, u1, 1.0f, alphaByte, light);
        vertex(consumer, pose, -dx, 0.0f, -dz, u0, 1.0f, alphaByte, light);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose,
                               float x, float y, float z, float u, float v, int alphaByte, int light) {
        // Vertex colour is white with only the alpha varied. Every vertex gets an upward normal,
        // whichever way the quad faces.
        consumer.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, alphaByte)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0f, 1.0f, 0.0f);
    }
}
