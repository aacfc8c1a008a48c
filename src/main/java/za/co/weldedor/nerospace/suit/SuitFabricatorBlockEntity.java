/*
 * Fabricator bench block entity that holds an energy buffer sized by
 * SuitFabricatorMenu.ENERGY_CAPACITY. Its server tick only lets the side config move energy in or
 * out through the buffer. The actual suit charging happens in charge, which the menu calls while a
 * chest sits in its piece slot. createMenu passes this entity so the server-side menu can reach
 * the buffer. The buffer level and side settings are saved and loaded with the block.
 */
package za.co.weldedor.nerospace.suit;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.EnergyBuffer;
import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** Suit fabricator bench with an energy buffer that charges suit chests. */
public class SuitFabricatorBlockEntity extends BlockEntity
    implements SideConfigured, MenuProvider {
    private final EnergyBuffer energy = new EnergyBuffer(SuitFabricatorMenu.ENERGY_CAPACITY, 100_000, 0,
        this::setChanged);
    private final SideConfigComponent sideConfig = new SideConfigComponent(
        SideConfig.builder().channel(Channel.ENERGY)
        .defaultPreset(SidePreset.ALL_INPUT).build(), this)
        .withEnergy(this::energy);

    public SuitFabricatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUIT_FABRICATOR.get(), pos, state);
    }

    public EnergyBuffer energy() { return energy; }

    public void serverTick() {
        // Side I/O is processed only on the server, and the 1000 is passed to the side config on
        // every tick.
        if (level == null || level.isClientSide()) return;
        sideConfig.serverTick(level, worldPosition, 1000);
    }

    /** Charges a suit chest from the buffer and returns the amount moved. */
    public int charge(ItemStack chest) {
        // Non-suit items and helmets, legs or boots are refused with 0 before any budget is
        // computed.
        if (!(chest.getItem() instanceof SuitPieceItem piece)
            || piece.piece() != SuitPiece.CHEST) return 0;
        // The budget is the smaller of the configured rate and the stored energy. For example, a
        // rate of 500 with 200 stored gives 200, and an empty buffer returns 0 here.
        int budget = Math.min(NerospaceConfig.suitFabricatorChargeRate(), energy.getRaw());
        if (budget <= 0) return 0;
        long moved = new SuitEnergy.View(chest).insert(budget, false);
        // Only the amount the chest really accepted is consumed. A full chest therefore leaves the
        // buffer untouched, and the returned value matches the drain.
        if (moved > 0) energy.consume((int) moved);
        return (int) moved;
    }

    @Override public SideConfigComponent sideConfig() { return sideConfig; }

    @Override public Component getDisplayName() {
        return Component.translatable("block.nerospace.suit_fabricator");
    }

    @Override public @Nullable AbstractContainerMenu createMenu(int id,
        Inventory inventory, Player player) {
        // Handing over this entity makes the menu's charging and per-mille reporting run
        // server-side. The client constructor has no fabricator.
        return new SuitFabricatorMenu(id, inventory, this);
    }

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
