// Stand-in for Minecraft's SubmitNodeCollector (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Collects what renderers submit for a frame instead of drawing it. Each submission keeps its
 * order bucket, kind, render type, light and vertex count; custom geometry is run against a
 * vertex counter, so the caller's geometry code executes.
 */
public class SubmitNodeCollector {
    /** Writes a custom mesh for one submission. */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    /** One submitted draw. */
    public record Submission(int order, String kind, RenderType renderType, int light, int overlay, int colour,
            int vertices) {
    }

    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    /** The same collector, submitting into order bucket {@code order} (lower draws first). */
    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(submissions, order);
    }

    /** A model posed as it is now; each visible box face counts 4 vertices. */
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int colour) {
        submissions.add(new Submission(order, "model", renderType, light, overlay, colour,
                model.root().visibleFaceCount() * 4));
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        Counter counter = new Counter();
        renderer.render(poseStack.last(), counter);
        submissions.add(new Submission(order, "custom", renderType, counter.light, -1, -1, counter.vertices));
    }

    /** An item (from its render state); light and overlay as given. */
    public void submitItem(PoseStack poseStack, String item, int light, int overlay) {
        // Records zero vertices: the item is neither drawn nor measured here.
        submissions.add(new Submission(order, "item:" + item, null, light, overlay, -1, 0));
    }

    /** Everything submitted so far, in submission order. */
    public List<Submission> submissions() {
        return submissions;
    }

    private static final class Counter implements VertexConsumer {
        int vertices;
        int light;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            this.light = light;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
