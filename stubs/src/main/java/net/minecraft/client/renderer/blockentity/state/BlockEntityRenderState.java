// Stand-in for Minecraft's BlockEntityRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity as extracted for one frame. */
public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState;
    public BlockEntityType<?> blockEntityType;
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;

    /** Position, state, type and packed light (brightest of the block and above it). */
    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state,
            ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        state.blockEntityType = blockEntity.getType();
        state.breakProgress = breakProgress;
        if (blockEntity.getLevel() != null) {
            BlockPos pos = blockEntity.getBlockPos();
            int block = Math.max(blockEntity.getLevel().getBrightness(LightLayer.BLOCK, pos),
                    blockEntity.getLevel().getBrightness(LightLayer.BLOCK, pos.above()));
            int sky = Math.max(blockEntity.getLevel().getBrightness(LightLayer.SKY, pos),
                    blockEntity.getLevel().getBrightness(LightLayer.SKY, pos.above()));
            state.lightCoords = sky << 20 | block << 4;
        } else {
            state.lightCoords = 0xF000F0;
        }
    }
}
