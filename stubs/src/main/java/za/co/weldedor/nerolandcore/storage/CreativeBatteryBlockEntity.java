// Stand-in for the maker's nerolandcore library (not served by any registry): the creative battery's block entity.
package za.co.weldedor.nerolandcore.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.ModBlocks;
import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;

/** Every side gives from the endless {@link CreativeBatteryBlock#STORAGE}, pushed out each tick. */
public class CreativeBatteryBlockEntity extends BlockEntity implements SideConfigured {
    private final SideConfigComponent sideConfig = new SideConfigComponent(SideConfig.builder().channel(Channel.ENERGY)
            .autoEject(Channel.ENERGY, true).defaultPreset(SidePreset.GENERATOR).build(), this)
            .withEnergy(() -> CreativeBatteryBlock.STORAGE);

    public CreativeBatteryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.CREATIVE_BATTERY_ENTITY.get(), pos, state);
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
    }
}
