package za.co.weldedor.nerospace.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.Entity;

/**
 * {@code EntityModel<S>} that is also the vanilla {@code EntityModel<Entity>}: it holds the part tree
 * and draws it, so the vanilla renderer drives it through
 * {@code renderToBuffer(PoseStack, VertexConsumer, light, overlay, color)}.
 *
 * <p>Subclasses animate against a render state with {@code setupAnim(S)}. The vanilla
 * {@code setupAnim} is forwarded to it with the state the renderer prepared; {@code setupAnim(S)}
 * resets every part to its rest pose by default.
 */
public abstract class EntityModel<S extends EntityRenderState>
        extends net.minecraft.client.model.EntityModel<Entity> {

    /** The part root. */
    private final ModelPart root;

    /** The state extracted for the entity being drawn right now. */
    private S pending;

    /** Multiplied into vertex color; white by default. */
    private int tint = 0xFFFFFFFF;

    protected EntityModel(ModelPart root) {
        // The cutout, no-cull entity type is the default when a subclass passes none.
        this(root, RenderType::entityCutoutNoCull);
    }

    protected EntityModel(ModelPart root, java.util.function.Function<ResourceLocation, RenderType> renderType) {
        // The vanilla model maps a texture to the render type its buffer is drawn with.
        super(renderType);
        this.root = root;
    }

    /** The part root subclasses traverse via {@code getChild}. */
    public final ModelPart root() {
        return root;
    }

    /** Per-state animation hook. Runs only once a state has been {@link #prepare prepared}. */
    public void setupAnim(S state) {
        resetPose();
    }

    /** Returns every part to its rest pose before an animation applies offsets on top. */
    public final void resetPose() {
        // One model instance is shared by every entity a renderer draws, so without this reset one
        // entity's offsets would carry into the next.
        root.getAllParts().forEach(ModelPart::resetPose);
    }

    /**
     * Hands this model the state for the entity about to be drawn. The renderer calls this per
     * entity, ahead of the vanilla draw, so {@link #setupAnim(Entity, float, float, float, float, float)}
     * can animate the right parts.
     */
    public void prepare(S state) {
        this.pending = state;
    }

    /** Sets the tint multiplied into every vertex (white = untinted). */
    public void setTint(int tint) {
        this.tint = tint;
    }

    /**
     * The vanilla arguments are ignored; the animation reads the prepared state instead.
     */
    @Override
    public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Before the first prepare there is no state, and the parts keep whatever pose they
        // already hold. pending is never cleared, so later calls reuse the last prepared state.
        if (pending != null) {
            setupAnim(pending);
        }
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        // Direct part render with the tint folded in: multiply the tint into the
        // caller's color unless the tint is plain white.
        root.render(poseStack, consumer, light, overlay,
                tint == 0xFFFFFFFF ? color : FastColor.ARGB32.multiply(color, tint));
    }
}
