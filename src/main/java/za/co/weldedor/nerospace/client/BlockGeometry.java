/*
 * Low-level helpers that turn corner coordinates into quads for a VertexConsumer. box emits six
 * quads, quad emits four vertices, and vertex writes position, colour, light and normal through
 * the given pose. Every vertex written by one call shares a single ARGB colour and a single packed
 * light value, and no texture coordinates or overlay are written.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Plain coloured boxes and quads for the block-entity renderers, in block-local coordinates. */
final class BlockGeometry {
    private BlockGeometry() {
    }

    /** The six faces of the box between the two corners. */
    static void box(VertexConsumer out, PoseStack.Pose pose, float x0, float y0, float z0,
            float x1, float y1, float z1, int argb, int light) {
        // The faces are written in the order bottom, top, -z, +z, -x, +x. Each one is given a
        // normal pointing out of the box.
        quad(out, pose, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, argb, light, 0, -1, 0);
        quad(out, pose, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, argb, light, 0, 1, 0);
        quad(out, pose, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, argb, light, 0, 0, -1);
        quad(out, pose, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, argb, light, 0, 0, 1);
        quad(out, pose, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, argb, light, -1, 0, 0);
        quad(out, pose, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, argb, light, 1, 0, 0);
    }

    /**
     * Vertices are written in a, b, c, d order, so the order the caller passes decides the quad's
     * winding.
     */
    static void quad(VertexConsumer out, PoseStack.Pose pose,
            float ax, float ay, float az, float bx, float by, float bz,
            float cx, float cy, float cz, float dx, float dy, float dz,
            int argb, int light, float nx, float ny, float nz) {
        vertex(out, pose, ax, ay, az, argb, light, nx, ny, nz);
        vertex(out, pose, bx, by, bz, argb, light, nx, ny, nz);
        vertex(out, pose, cx, cy, cz, argb, light, nx, ny, nz);
        vertex(out, pose, dx, dy, dz, argb, light, nx, ny, nz);
    }

    private static void vertex(VertexConsumer out, PoseStack.Pose pose, float x, float y, float z,
            int argb, int light, float nx, float ny, float nz) {
        // The normal is passed through the pose as well, so it turns with the model.
        out.addVertex(pose, x, y, z).setColor(argb).setLight(light).setNormal(pose, nx, ny, nz);
    }
}
