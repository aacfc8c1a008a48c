// Stand-in for Minecraft's LivingEntityRenderer (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity's model: turned to its body yaw, flipped into model space, scaled by
 * {@link #scale}, posed by the model's setupAnim, then its layers.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        state.yRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - state.bodyRot;
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
        state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0.0F;
        state.scale = entity.getScale();
        state.isBaby = entity.isBaby();
    }

    protected void scale(S state, PoseStack poseStack) {
    }

    protected RenderType getRenderType(S state) {
        return model.renderType(getTextureLocation(state));
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        poseStack.pushPose();
        poseStack.scale(state.scale, state.scale, state.scale);
        // Only the body yaw is applied; Minecraft's setupRotations also tips a dying entity over
        // as deathTime grows and handles sleeping poses.
        poseStack.rotate(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(state, poseStack);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        model.setupAnim(state);
        // Nothing in this renderer sets isInvisible from the entity, which Minecraft's extraction
        // does.
        if (!state.isInvisible) {
            collector.submitModel(model, state, poseStack, getRenderType(state), state.lightCoords,
                    OverlayTexture.NO_OVERLAY, -1);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraState);
    }
}
