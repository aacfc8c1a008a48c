package za.co.weldedor.nerospace.gas;

import za.co.weldedor.nerolandcore.gas.NeroGasStorage;

/**
 * A {@link NeroGasStorage} seen through the Nerospace storage type, as
 * {@link za.co.weldedor.nerospace.energy.NerospaceEnergyStorage} is for energy. Machines hand
 * these out through {@link za.co.weldedor.nerospace.machine.MachineSideConfig#gasView}.
 */
public interface NerospaceGasStorage extends NeroGasStorage {
}
