/*
 * Block half of the solar panel. It supplies the codec, names the registered solar panel block
 * entity type and builds a new SolarPanelBlockEntity for each placed panel. All generating happens
 * in that entity's server tick.
 */
package za.co.weldedor.nerospace.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** The solar panel block (see {@link SolarPanelBlockEntity}). */
public class SolarPanelBlock extends MachineBlock {
    /**
     * Built from the properties-only constructor, so the codec carries no fields of its own.
     */
    public static final MapCodec<SolarPanelBlock> CODEC = BlockCodecs.simple(SolarPanelBlock::new);

    public SolarPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SolarPanelBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<?> blockEntityType() {
        return ModBlockEntities.SOLAR_PANEL.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SolarPanelBlockEntity(pos, state);
    }
}
