/*
 * Registers the methane source fluid and the flowing methane fluid through the mod's registration
 * provider, and the loader-specific factory builds the fluid objects. The registrations run in
 * static initialisers, so init has to be called early to load the class. isMethane compares a
 * fluid against both registered instances.
 */
package za.co.weldedor.nerospace.fluid;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.platform.FluidFactory;
import za.co.weldedor.nerospace.registry.RegistrationProvider;

/** The mod's fluids, made by the loader's {@link FluidFactory}. */
public final class ModFluids {
    public static final RegistrationProvider<Fluid> FLUIDS = RegistrationProvider.get(Registries.FLUID, NerospaceCommon.MOD_ID);

    /** Titan's liquid methane, the source form; its block is {@code nerospace:methane}. */
    public static final RegistrationProvider.RegistryEntry<FlowingFluid> METHANE =
            FLUIDS.register("methane", key -> (FlowingFluid) FluidFactory.INSTANCE.createMethaneSource());
    public static final RegistrationProvider.RegistryEntry<FlowingFluid> FLOWING_METHANE =
            FLUIDS.register("flowing_methane", key -> (FlowingFluid) FluidFactory.INSTANCE.createMethaneFlowing());

    private ModFluids() {
    }

    /** Whether the fluid is methane, source or flowing. */
    public static boolean isMethane(Fluid fluid) {
        // An identity comparison is enough because each registered fluid is a single shared
        // instance; get() must not be called before registration has run.
        return fluid == METHANE.get() || fluid == FLOWING_METHANE.get();
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
