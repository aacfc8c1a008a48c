/*
 * Invoker interface mixed into Display: casting any display entity to it exposes four non-public
 * setters. Each name carries the nerospace$ prefix so it cannot clash with the target's own
 * methods.
 */
package za.co.weldedor.nerospace.mixin;

import com.mojang.math.Transformation;

import net.minecraft.util.Brightness;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Opens the display setters the suit scanner's outline needs: glow colour, brightness, view range
 * and transformation.
 */
@Mixin(Display.class)
public interface DisplayScanAccess {

    /**
     * The colour arrives as one packed ARGB int.
     */
    @Invoker("setGlowColorOverride")
    void nerospace$setGlowColorOverride(int argb);

    @Invoker("setBrightnessOverride")
    void nerospace$setBrightnessOverride(Brightness brightness);

    @Invoker("setViewRange")
    void nerospace$setViewRange(float range);

    @Invoker("setTransformation")
    void nerospace$setTransformation(Transformation transformation);
}
