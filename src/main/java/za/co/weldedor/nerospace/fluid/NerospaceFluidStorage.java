package za.co.weldedor.nerospace.fluid;

import za.co.weldedor.nerolandcore.fluid.NeroFluidStorage;

/**
 * A {@link NeroFluidStorage} seen through the Nerospace storage type, as
 * {@link za.co.weldedor.nerospace.energy.NerospaceEnergyStorage} is for energy. Machines hand
 * these out through {@link za.co.weldedor.nerospace.machine.MachineSideConfig#fluidView}.
 */
public interface NerospaceFluidStorage extends NeroFluidStorage {
}
