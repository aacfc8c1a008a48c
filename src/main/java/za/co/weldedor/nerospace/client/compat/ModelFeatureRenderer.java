/*
 * Non-instantiable holder for the crumbling overlay record, which pairs break progress with a
 * camera pose.
 */
package za.co.weldedor.nerospace.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {
    }
}
