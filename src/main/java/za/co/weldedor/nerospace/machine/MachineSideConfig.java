package za.co.weldedor.nerospace.machine;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.fluid.NeroFluidStorage;
import za.co.weldedor.nerolandcore.gas.NeroGasStorage;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerospace.fluid.NerospaceFluidStorage;
import za.co.weldedor.nerospace.gas.NerospaceGasStorage;
import za.co.weldedor.nerospace.storage.CoreTankBridge;

/**
 * Nerospace views over the shared side-config, bridged from the core storages.
 */
public final class MachineSideConfig {
    public static final int TRANSFER_RATE = 1000;

    private MachineSideConfig() {
    }

    /** The Nerospace fluid view for a side, or {@code null} if the side exposes none. */
    @Nullable
    public static NerospaceFluidStorage fluidView(SideConfigComponent sideConfig, Direction side) {
        NeroFluidStorage view = sideConfig.fluidView(side);
        // A side with nothing exposed returns null rather than a bridged wrapper, so callers can
        // tell an unexposed side apart from one that has storage.
        if (view == null) {
            return null;
        }
        return CoreTankBridge.fluid(view);
    }

    /** The Nerospace gas view for a side, or {@code null} if the side exposes none. */
    @Nullable
    public static NerospaceGasStorage gasView(SideConfigComponent sideConfig, Direction side) {
        NeroGasStorage view = sideConfig.gasView(side);
        // Same null passthrough as fluidView, so the bridge is never handed a null view.
        if (view == null) {
            return null;
        }
        return CoreTankBridge.gas(view);
    }
}
