/*
 * Keeps an oxygen source alive only while it is powered. Each server tick it tries to pay its
 * energy cost, then adds or removes its position as a source in the level's oxygen field according
 * to the result.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.world.OxygenFieldManager;

/**
 * The oxygen generator: each tick it has {@link #BASE_FE_PER_TICK} (scaled by the fuel cost
 * multiplier) it spends it and is an oxygen source of its level's {@link OxygenFieldManager}, so
 * the sealed volume around it holds air. Without the energy it stops being a source; its block
 * removes the source when it is broken.
 */
public class OxygenGeneratorBlockEntity extends EnergyMachineBlockEntity {

    /** FE per running tick before the fuel cost multiplier. */
    public static final int BASE_FE_PER_TICK = 20;
    public static final int CAPACITY = 10_000;

    public OxygenGeneratorBlockEntity(BlockPos pos, BlockState state) {
        // No eject rate, so it is a consumer that takes energy in on every side.
        super(MachineContent.OXYGEN_GENERATOR_BE.get(), pos, state, CAPACITY, 0);
    }

    @Override
    public void serverTick() {
        // The pattern also rules out a null level and the client side.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        OxygenFieldManager field = OxygenFieldManager.get(server);
        // Adding or removing an unchanged source does nothing, so both are safe every tick.
        if (spend(BASE_FE_PER_TICK)) {
            field.addSource(worldPosition);
        } else {
            field.removeSource(worldPosition);
        }
    }
}
