/*
 * Adapts the core library's fluid and gas tanks to Nerospace's storage interfaces. Each method
 * first checks whether the tank already implements the Nerospace interface and, if so, returns it
 * unchanged. Otherwise it returns an anonymous adapter that holds the tank; each of the adapter's
 * five methods calls the tank method of the same name with the same arguments and returns its
 * result unchanged. The adapter keeps no state of its own, so tank and adapter always agree on
 * fluid, amount and capacity.
 */
package za.co.weldedor.nerospace.storage;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.fluid.NeroFluidStorage;
import za.co.weldedor.nerolandcore.gas.NeroGasStorage;
import za.co.weldedor.nerospace.fluid.NerospaceFluidStorage;
import za.co.weldedor.nerospace.gas.NerospaceGasStorage;

/**
 * Presents the core library's tanks as Nerospace storages. A tank that already is one is handed
 * back as it is; any other is wrapped, and every call goes straight through to it.
 */
public final class CoreTankBridge {

    /**
     * Only static methods; no instances are made.
     */
    private CoreTankBridge() {
    }

    /** The core fluid tank as a Nerospace fluid storage. */
    public static NerospaceFluidStorage fluid(NeroFluidStorage tank) {
        // Returning the tank itself, rather than an adapter, keeps object identity for tanks that
        // already implement both interfaces.
        if (tank instanceof NerospaceFluidStorage own) {
            return own;
        }
        // Each call creates a new adapter, so two calls on the same tank give objects that are not
        // ==, though both act on that one tank.
        return new NerospaceFluidStorage() {
            @Override
            public @Nullable Identifier getFluid() {
                return tank.getFluid();
            }

            @Override
            public long getAmount() {
                return tank.getAmount();
            }

            @Override
            public long getCapacity() {
                return tank.getCapacity();
            }

            @Override
            public long insert(Identifier fluid, long amount, boolean simulate) {
                // simulate is passed through as is, so a simulated insert here is exactly a
                // simulated insert on the tank. The return value is whatever amount the tank
                // reports.
                return tank.insert(fluid, amount, simulate);
            }

            @Override
            public long extract(long amount, boolean simulate) {
                return tank.extract(amount, simulate);
            }
        };
    }

    /** The core gas tank as a Nerospace gas storage. */
    public static NerospaceGasStorage gas(NeroGasStorage tank) {
        // Same identity check as fluid, applied to gas tanks.
        if (tank instanceof NerospaceGasStorage own) {
            return own;
        }
        return new NerospaceGasStorage() {
            @Override
            public @Nullable Identifier getGas() {
                return tank.getGas();
            }

            @Override
            public long getAmount() {
                return tank.getAmount();
            }

            @Override
            public long getCapacity() {
                return tank.getCapacity();
            }

            @Override
            public long insert(Identifier gas, long amount, boolean simulate) {
                return tank.insert(gas, amount, simulate);
            }

            @Override
            public long extract(long amount, boolean simulate) {
                return tank.extract(amount, simulate);
            }
        };
    }
}
