/*
 * Declares a factory for two pairs of fluids, each a source and its flowing form; INSTANCE is
 * resolved through Services.load when the interface is first initialized.
 */
package za.co.weldedor.nerospace.platform;

import net.minecraft.world.level.material.Fluid;

/** Constructs version-specific fluid instances. */
public interface FluidFactory {
    FluidFactory INSTANCE = Services.load(FluidFactory.class);

    Fluid createSource();

    Fluid createFlowing();

    Fluid createMethaneSource();

    Fluid createMethaneFlowing();
}
