/*
 * Stores rocket fuel in one tank that fluid sides can both fill and drain at the shared transfer
 * rate. It also offers drainFuel to direct callers, with the same per-call cap. The tank and its
 * side settings are saved and loaded together.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.fluid.FluidTank;

/**
 * The fuel tank: {@link #CAPACITY} mB of rocket fuel, filled and drained through its fluid sides.
 * It holds no other fluid.
 */
public class FuelTankBlockEntity extends BlockEntity implements SideConfigured {

    /** The fluid id of rocket fuel, as the fuel refinery makes it. */
    public static final Identifier ROCKET_FUEL = Identifier.fromNamespaceAndPath("nerospace", "rocket_fuel");
    public static final int CAPACITY = 16_000;

    /**
     * Both rates are the transfer rate, and the filter refuses every fluid id but rocket fuel.
     */
    private final FluidTank tank = new FluidTank(CAPACITY, MachineSideConfig.TRANSFER_RATE,
            MachineSideConfig.TRANSFER_RATE, ROCKET_FUEL::equals, this::setChanged);
    /**
     * Only a fluid channel, with the all-input preset as its default.
     */
    private final SideConfigComponent sideConfig = new SideConfigComponent(
                    SideConfig.builder().channel(Channel.FLUID).defaultPreset(SidePreset.ALL_INPUT).build(), this)
            .withFluid(() -> tank);

    public FuelTankBlockEntity(BlockPos pos, BlockState state) {
        super(MachineContent.FUEL_TANK_BE.get(), pos, state);
    }

    /** Takes up to amount of rocket fuel, at most the transfer rate; returns what was taken. */
    public int drainFuel(int amount) {
        // Asking for more than the transfer rate still yields at most that rate per call, so a
        // caller wanting more must call again.
        return tank.drain(Math.min(amount, MachineSideConfig.TRANSFER_RATE));
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        tank.save(output);
        sideConfig.save(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        tank.load(input);
        // Read back in the same order they were written.
        sideConfig.load(input);
    }
}
