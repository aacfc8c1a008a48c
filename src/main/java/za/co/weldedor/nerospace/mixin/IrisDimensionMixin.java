/*
 * Hooks the return of Iris's getCurrentDimension and lets the shader compat layer swap the
 * dimension it reports. @Pseudo lets the mixin load without Iris present, and remap = false keeps
 * Iris's own method names from being remapped.
 */
package za.co.weldedor.nerospace.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import za.co.weldedor.nerospace.client.shader.ShaderCompat;

/**
 * Lets a shader pack render a planet as the dimension its sky profile names, by overriding Iris's
 * current-dimension getter. Applies only when Iris is installed.
 */
@Pseudo
@Mixin(targets = "net.irisshaders.iris.Iris", remap = false)
public abstract class IrisDimensionMixin {

    @Inject(method = "getCurrentDimension", at = @At("RETURN"), cancellable = true, remap = false)
    private static void nerospace$remap(CallbackInfoReturnable<Object> cir) {
        // The compat layer receives Iris's computed answer, so it can base its override on it.
        Object override = ShaderCompat.remap(cir.getReturnValue());
        // Null means no override: Iris's own answer stands.
        if (override != null) {
            cir.setReturnValue(override);
        }
    }
}
