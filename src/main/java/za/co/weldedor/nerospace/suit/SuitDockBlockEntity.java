/*
 * Charges suit chestplates worn by players who stand around this dock block. On each server tick,
 * the side config first moves energy through the buffer. The tick then walks the players in a box
 * around the block and tops up each worn suit chest through a SuitEnergy.View, taking from the
 * buffer only the amount the chest accepted. The buffer level and side settings are saved under
 * the "Energy" key and the side config's own data.
 */
package za.co.weldedor.nerospace.suit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerolandcore.energy.EnergyBuffer;
import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** Mounted charger for the equipped suit chestplates of players standing at the dock. */
public class SuitDockBlockEntity extends BlockEntity implements SideConfigured {
    private final EnergyBuffer energy = new EnergyBuffer(50000, 50000, 0, this::setChanged);
    private final SideConfigComponent sideConfig = new SideConfigComponent(SideConfig.builder()
        .channel(Channel.ENERGY).defaultPreset(SidePreset.ALL_INPUT).build(), this)
        .withEnergy(this::energy);

    public SuitDockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUIT_DOCK.get(), pos, state);
    }

    public EnergyBuffer energy() { return energy; }

    public void serverTick() {
        // The pattern match also rejects a null level and the client side, so charging only runs
        // on the server.
        if (!(level instanceof ServerLevel serverLevel)) return;
        sideConfig.serverTick(serverLevel, worldPosition, 1000);
        // The unit block cell grows by 0.5 on each horizontal side and 1.0 above and below. This
        // gives a 2 × 3 × 2 region centred on the dock.
        AABB box = new AABB(worldPosition).inflate(0.5, 1.0, 0.5);
        int rate = NerospaceConfig.suitDockChargeRate();
        for (Player player : serverLevel.getEntitiesOfClass(Player.class, box)) {
            // Players are served in list order, so when the buffer runs dry, the later players in
            // the box get nothing that tick.
            if (energy.getRaw() <= 0) break;
            ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
            if (!(chest.getItem() instanceof SuitPieceItem piece) || piece.piece() != SuitPiece.CHEST) continue;
            // Each player gets at most the configured rate. For example, with a rate of 500 and
            // 300 buffered, the budget is 300.
            int budget = Math.min(rate, energy.getRaw());
            // A non-simulated insert writes straight into the worn stack. The buffer is then
            // drained by exactly what the chest took, so a full chest costs nothing.
            long moved = new SuitEnergy.View(chest).insert(budget, false);
            if (moved > 0) energy.consume((int) moved);
        }
    }

    @Override public SideConfigComponent sideConfig() { return sideConfig; }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Energy", energy.getRaw());
        sideConfig.save(output);
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energy.setRaw(input.getIntOr("Energy", 0));
        sideConfig.load(input);
    }
}
