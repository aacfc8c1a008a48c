/*
 * Placement by an entity schedules the first tick. Each tick counts the column at and below pos
 * with heightAt, asks PillarRules.nextSegment for the next segment, places it above and schedules
 * the tick there, so growth climbs one block per delay. A negative answer ends the chain.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.PillarRules;

/**
 * A pillar segment that grows upward on scheduled ticks ({@link PillarRules}) while the space
 * above is free, up to four blocks tall. Growth starts when a living entity places it
 * ({@link #setPlacedBy}).
 */
public class PillarGrowthBlock extends Block {
    public static final MapCodec<PillarGrowthBlock> CODEC = BlockCodecs.simple(PillarGrowthBlock::new);
    public static final IntegerProperty SEGMENT = IntegerProperty.create("segment", 0, 3);

    public PillarGrowthBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SEGMENT, 0));
    }

    @Override
    protected MapCodec<? extends PillarGrowthBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SEGMENT);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only placement by an entity starts growth; a pillar set any other way never gets its
        // first tick.
        if (!level.isClientSide() && placer != null) {
            level.scheduleTick(pos, this, PillarRules.DELAY_TICKS);
        }
    }

    /** How many consecutive pillar segments stand at and below {@code top}, capped at four. */
    private int heightAt(ServerLevel level, BlockPos top) {
        int h = 0;
        BlockPos.MutableBlockPos p = top.mutable();
        // Counting starts at the top and walks down. With two segments below pos it gives 3, and
        // it stops at MAX_HEIGHT.
        while (h < PillarRules.MAX_HEIGHT && level.getBlockState(p).is(this)) {
            h++;
            p.move(0, -1, 0);
        }
        return h;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos above = pos.above();
        BlockState next = defaultBlockState();
        // The space above must be air and free of colliding entities for a default segment.
        boolean free = level.getBlockState(above).isAir()
                && level.isUnobstructed(next, above, CollisionContext.empty());
        int segment = PillarRules.nextSegment(heightAt(level, pos), PillarRules.MAX_HEIGHT, free);
        // No tick is scheduled here, so growth of this column stops for good.
        if (segment < 0) {
            return;
        }
        // SEGMENT only holds 0..3, and a larger value would make setValue throw.
        level.setBlockAndUpdate(above, next.setValue(SEGMENT, Math.min(segment, 3)));
        // The tick moves to the new top, so the next count starts there.
        level.scheduleTick(above, this, PillarRules.DELAY_TICKS);
    }
}
