// Stand-in for Minecraft's EntityRenderer (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;

/**
 * Draws an entity in two steps: {@link #extractRenderState} copies what the frame needs into a
 * state, then {@link #submit} sends draws to the collector.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRendererProvider.Context context;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.context = context;
    }

    public abstract S createRenderState();

    /** A new state extracted from entity. */
    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    /** Position (interpolated), age, size, visibility, shadow and packed light. */
    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = Mth.lerp(partialTick, entity.xo, entity.getX());
        state.y = Mth.lerp(partialTick, entity.yo, entity.getY());
        state.z = Mth.lerp(partialTick, entity.zo, entity.getZ());
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.eyeHeight = entity.getEyeHeight();
        state.appearsGlowing = entity.hasGlowingTag();
        state.lightCoords = getPackedLightCoords(entity, partialTick);
        state.shadowRadius = getShadowRadius(state);
    }

    protected int getPackedLightCoords(T entity, float partialTick) {
        // partialTick is ignored here, so light is sampled at the current eye position, not the
        // interpolated one.
        BlockPos pos = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
        // Read from the level even when the entity is burning; Minecraft's renderer gives a
        // burning entity block light 15.
        int block = entity.level().getBrightness(LightLayer.BLOCK, pos);
        int sky = entity.level().getBrightness(LightLayer.SKY, pos);
        return sky << 20 | block << 4;
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }

    protected AABB getBoundingBoxForCulling(T entity, float partialTick) {
        return entity.getBoundingBox();
    }


    /** The base renderer draws nothing of its own (no name tags here). */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
    }
}
