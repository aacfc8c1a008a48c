/*
 * Adapts the core library's energy buffer to the Nerospace storage interface without adding
 * behaviour; the constructor passes every argument straight to the parent.
 */
package za.co.weldedor.nerospace.energy;

/**
 * The core library's {@link za.co.weldedor.nerolandcore.energy.EnergyBuffer}, seen as a
 * {@link NerospaceEnergyStorage} so its amount and capacity can be read through the Nerospace
 * storage type.
 */
public class EnergyBuffer extends za.co.weldedor.nerolandcore.energy.EnergyBuffer implements NerospaceEnergyStorage {

    public EnergyBuffer(int capacity, int maxInsert, int maxExtract, Runnable onChange) {
        super(capacity, maxInsert, maxExtract, onChange);
    }
}
