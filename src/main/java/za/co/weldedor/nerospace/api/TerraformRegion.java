/*
 * Immutable terraform snapshot whose compact constructor rejects a missing id or center and clamps
 * radius, stage and progress into fixed ranges.
 */
package za.co.weldedor.nerospace.api;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/** Compact add-on-facing terraform snapshot. */
public record TerraformRegion(Identifier id, BlockPos center, int radius, int stage, float progress) {
    public TerraformRegion {
        if (id == null || center == null) {
            throw new IllegalArgumentException("Terraform region id and center are required");
        }
        center = center.immutable();
        radius = Math.clamp(radius, 1, 256);
        stage = Math.clamp(stage, 0, 3);
        // NaN or infinite progress becomes 0, since clamping cannot order NaN; otherwise 1.7
        // becomes 1.0 and -0.2 becomes 0.
        progress = !Float.isFinite(progress) ? 0.0f : Math.clamp(progress, 0.0f, 1.0f);
    }
}
