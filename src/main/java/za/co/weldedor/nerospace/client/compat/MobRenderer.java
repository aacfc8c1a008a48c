package za.co.weldedor.nerospace.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * {@code MobRenderer} subclass that bridges render states onto the vanilla render pipeline. It IS the
 * vanilla {@code MobRenderer}, so Minecraft drives it through ordinary entity rendering; the model
 * must be a bridged {@link EntityModel}.
 *
 * <p>State layers added with {@link #addLayer(EyesLayer)} are drawn by a single vanilla layer that
 * this renderer registers itself.
 */
public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<S>>
        extends net.minecraft.client.renderer.entity.MobRenderer<T, net.minecraft.client.model.EntityModel<T>>
        implements RenderLayerParent<S, M> {

    private final M stateModel;
    /**
     * Drawn in the order added.
     */
    private final List<EyesLayer<S, ?>> stateLayers = new ArrayList<>();

    /**
     * The state most recently extracted. One instance is reused for every entity this renderer draws;
     * it is refilled at the start of each {@link #render}.
     */
    private S state;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        // The bridged model is an EntityModel of Entity, not of T, so it reaches the vanilla
        // constructor through a raw cast.
        super(context, (net.minecraft.client.model.EntityModel) model, shadowRadius);
        this.stateModel = model;
        // The vanilla renderer only runs its layers while it is actively rendering the entity; the
        // render-state layers need the same lifetime, so draw them alongside the body.
        super.addLayer(new RenderLayer<>(this) {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource buffers, int light, T entity,
                    float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                    float netHeadYaw, float headPitch) {
                // Layers run inside super.render while the mob's tint is still set; -1 is
                // 0xFFFFFFFF, white, so the eyes draw untinted.
                MobRenderer.this.stateModel.setTint(-1);
                for (EyesLayer<S, ?> layer : MobRenderer.this.stateLayers) {
                    // state here is the one just extracted for this same entity in render.
                    layer.render(poseStack, buffers, light, MobRenderer.this.state, netHeadYaw, headPitch);
                }
            }
        });
    }

    /** The bridged model instance the renderer draws with. */
    @Override
    public M stateModel() {
        return stateModel;
    }

    /** Adds a state layer, drawn after the body. */
    public void addLayer(EyesLayer<S, ?> layer) {
        stateLayers.add(layer);
    }

    /** Allocates the concrete state instance. */
    public abstract S createRenderState();

    /** Fills {@code state} from the live entity. */
    public void extractRenderState(T entity, S state, float partialTicks) {
        LivingEntityRenderState.extractLiving(entity, state, partialTicks);
    }

    /** Per-state scaling hook. */
    protected void scale(S state, PoseStack poseStack) {}

    /** Per-state texture hook. */
    public abstract ResourceLocation getTextureLocation(S state);

    /**
     * Tint multiplied into the model's vertex color (default white = untinted). Override to color
     * the mob per state.
     */
    protected int getModelTint(S state) {
        return 0xFFFFFFFF;
    }

    private S stateFor(T entity, float partialTicks) {
        // Allocated once, then refilled in place for every entity.
        if (state == null) {
            state = createRenderState();
        }
        extractRenderState(entity, state, partialTicks);
        return state;
    }

    /**
     * Draws one entity through the bridged model. Extracts the state, hands it and the tint to the
     * model, then runs the renderer's normal pipeline; the tint is reset afterwards.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int light) {
        S current = stateFor(entity, partialTick);
        // Set after extraction, so the state carries the light of this draw.
        current.lightCoords = light;

        // Prepared before super.render, which calls the vanilla setupAnim that forwards this
        // state.
        stateModel.prepare(current);
        stateModel.setTint(getModelTint(current));
        super.render(entity, entityYaw, partialTick, poseStack, buffers, light);
        // Back to white so the shared model is not left tinted outside this draw.
        stateModel.setTint(-1);
    }

    @Override
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
        // Inside render the state is already filled for this entity; extraction here only happens
        // if no state exists yet.
        scale(state != null ? state : stateFor(entity, partialTick), poseStack);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // Reuses the extracted state; extracts one only if none exists yet.
        return getTextureLocation(state != null ? state : stateFor(entity, 1f));
    }
}
