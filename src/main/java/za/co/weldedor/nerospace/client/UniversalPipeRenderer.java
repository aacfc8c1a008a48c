/*
 * Renders a universal pipe as untextured boxes, with the items it carries drawn as small item
 * models. extractRenderState looks at each of the six sides for a neighbouring block entity, marks
 * every resource type as flowing on each connected side, records which sides are set to IN, and
 * works out where each visible travelling item sits. submit draws the core, an arm and type rings
 * for each connected side, then each item at its stored spot. arm and ring work out box bounds
 * along the side's axis.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.pipe.PipeIoMode;
import za.co.weldedor.nerospace.pipe.PipeResourceType;
import za.co.weldedor.nerospace.pipe.TravellingItem;
import za.co.weldedor.nerospace.pipe.UniversalPipeBlockEntity;

/**
 * A universal pipe: the core, an arm to every side with a neighbouring block entity (a machine,
 * store or pipe), a stripe per carried type on each arm (inward sides drawn nearer the core) in
 * the side's colour ({@link PipeFaceColors}), and the items travelling through.
 */
public class UniversalPipeRenderer implements BlockEntityRenderer<UniversalPipeBlockEntity, UniversalPipeRenderState> {
    private static final int CORE = 0xFF707880;
    /**
     * The core runs from 5/16 to 11/16 on every axis, and MIN and MAX also give the cross-section
     * of every arm.
     */
    private static final float MIN = 0.3125F;
    private static final float MAX = 0.6875F;

    @Override
    public UniversalPipeRenderState createRenderState() {
        return new UniversalPipeRenderState();
    }

    @Override
    public void extractRenderState(UniversalPipeBlockEntity pipe, UniversalPipeRenderState state, float partialTick,
            Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(pipe, state, partialTick, cameraPosition, breakProgress);
        Level level = pipe.getLevel();
        state.time = level == null ? 0 : level.getGameTime() + partialTick;
        for (Direction side : Direction.values()) {
            int d = side.get3DDataValue();
            // Any block entity on a side counts as a connection, without asking what it holds or
            // whether it can take anything.
            boolean connected = level != null && level.getBlockEntity(pipe.getBlockPos().relative(side)) != null;
            state.connections[d] = connected;
            for (PipeResourceType type : PipeResourceType.VALUES) {
                // Every type is marked as flowing on every connected side, so what decides a
                // ring's place is its mode, not whether anything is moving.
                state.streams[d][type.ordinal()] = connected;
                // A side counts as inward only when its mode is exactly IN, and every other mode
                // draws as outward.
                state.inward[d][type.ordinal()] = pipe.mode(side, type) == PipeIoMode.IN;
            }
        }
        int shown = 0;
        for (TravellingItem item : pipe.items()) {
            if (!item.isVisible()) continue;
            UniversalPipeRenderState.TravellingItemEntry entry = state.entry(shown++);
            entry.renderState.setStack(item.stack());
            float x = 0.5F, y = 0.5F, z = 0.5F;
            // In through the entry side up to the centre, then out towards the exit; parked items
            // wait at the centre.
            Direction leg = item.progress() < 0.5F ? item.from() : item.to();
            float along = item.progress() < 0.5F ? 0.5F - item.progress() : item.progress() - 0.5F;
            // A null direction leaves the item at the block centre. At progress 0.5 along is 0, so
            // an item also passes through the centre there.
            if (leg != null) {
                x += leg.getStepX() * along;
                y += leg.getStepY() * along;
                z += leg.getStepZ() * along;
            }
            entry.x = x;
            entry.y = y;
            entry.z = z;
            entry.spin = state.time * 4.0F;
        }
        // submit draws only the first visibleItems entries, so it always draws exactly this
        // frame's items.
        state.visibleItems = shown;
    }

    @Override
    public void submit(UniversalPipeRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, out) -> {
            // The core is always drawn, even when no side is connected.
            BlockGeometry.box(out, pose, MIN, MIN, MIN, MAX, MAX, MAX, CORE, light);
            for (Direction side : Direction.values()) {
                int d = side.get3DDataValue();
                if (!state.connections[d]) continue;
                float[] arm = arm(side, MIN, MAX);
                BlockGeometry.box(out, pose, arm[0], arm[1], arm[2], arm[3], arm[4], arm[5], CORE, light);
                // Ring t is placed at 0.06 × t beyond the base offset for its mode, so each type
                // lands at its own distance along the arm.
                for (int t = 0; t < state.streamColors.length; t++) {
                    if (!state.streams[d][t]) continue;
                    // Each type gets a thin ring around the arm; an inward side has its ring
                    // nearer the core.
                    float at = state.inward[d][t] ? 0.72F + 0.06F * t : 0.82F + 0.06F * t;
                    float[] ring = ring(side, at);
                    // A ring's colour follows its side, not its type, so every ring on one arm has
                    // the same colour.
                    BlockGeometry.box(out, pose, ring[0], ring[1], ring[2], ring[3], ring[4], ring[5],
                            PipeFaceColors.of(side), light);
                }
            }
        });
        for (int i = 0; i < state.visibleItems; i++) {
            UniversalPipeRenderState.TravellingItemEntry entry = state.items.get(i);
            poseStack.pushPose();
            // Items are drawn one by one after the box geometry, each in its own pushed pose, at
            // the spot worked out in extractRenderState and scaled to 0.35.
            poseStack.translate(entry.x, entry.y, entry.z);
            poseStack.scale(0.35F, 0.35F, 0.35F);
            entry.renderState.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }

    /** The box from the core face to the block face on one side. */
    private static float[] arm(Direction side, float min, float max) {
        float[] b = {min, min, min, max, max, max};
        // The axis ordinal (X 0, Y 1, Z 2) picks the bound pair: b[axis] is the minimum and b[axis
        // + 3] the maximum.
        int axis = side.getAxis().ordinal();
        if (side.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
            // For example, EAST turns the arm into the box from x 0.6875 to 1.0, while DOWN takes
            // y from 0 to 0.3125.
            b[axis] = max;
            b[axis + 3] = 1.0F;
        } else {
            b[axis] = 0.0F;
            b[axis + 3] = min;
        }
        return b;
    }

    /** A thin band around an arm, {@code at} of the way from the centre out to the block face. */
    private static float[] ring(Direction side, float at) {
        // Across the arm the ring sticks out 0.01 past it on each side, so it shows on the arm's
        // surface instead of fighting with it.
        float[] b = {MIN - 0.01F, MIN - 0.01F, MIN - 0.01F, MAX + 0.01F, MAX + 0.01F, MAX + 0.01F};
        int axis = side.getAxis().ordinal();
        // On a negative side the offset is mirrored. For example, at = 0.72 puts the ring at 0.14
        // rather than 0.86.
        float centre = side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 0.5F + 0.5F * at : 0.5F - 0.5F * at;
        // Along the axis the ring is 0.04 thick, centred at that point.
        b[axis] = centre - 0.02F;
        b[axis + 3] = centre + 0.02F;
        return b;
    }
}
