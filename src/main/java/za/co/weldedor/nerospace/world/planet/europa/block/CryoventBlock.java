/*
 * Lets a player fill an empty bucket from a charged vent. useItemOn checks the charge and the held
 * item through VentTapRules, replaces the hand's item with a brine bucket, stores the post-tap
 * charge in the CHARGED state and schedules a tick. tick later sets CHARGED back to true when
 * VentTapRules.recharges allows it. Only the server moves through this cycle; the client just
 * reports success.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.VentTapRules;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/**
 * A cold vent that can be tapped for brine: a {@link #CHARGED} vent fills one empty bucket with
 * brine and drains, then recharges {@link VentTapRules#RECHARGE_TICKS} ticks later.
 */
public class CryoventBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the vent from its properties.
     */
    public static final MapCodec<CryoventBlock> CODEC = BlockCodecs.simple(CryoventBlock::new);
    /** True while the vent can fill a bucket. */
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    public CryoventBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New and generated vents start charged.
        registerDefaultState(stateDefinition.any().setValue(CHARGED, true));
    }

    @Override
    protected MapCodec<? extends CryoventBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // CHARGED has to be registered here for the constructor's registerDefaultState to be able
        // to set it.
        builder.add(CHARGED);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A drained vent, or any item other than an empty bucket, hands the click on to the
        // empty-hand use, so nothing is consumed.
        if (!VentTapRules.canTap(state.getValue(CHARGED), stack.is(Items.BUCKET))) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!level.isClientSide()) {
            // One bucket per tap, then the vent drains until its recharge tick.
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player,
                    new ItemStack(EuropaContent.BRINE_BUCKET.get(), VentTapRules.BUCKETS_PER_TAP)));
            // The charge after a tap comes from VentTapRules rather than a fixed false; the tick
            // scheduled below is what can restore it.
            level.setBlock(pos, state.setValue(CHARGED, VentTapRules.chargedAfterTap()), Block.UPDATE_ALL);
            // The recharge delay counts from this tap.
            level.scheduleTick(pos, this, VentTapRules.RECHARGE_TICKS);
            // A null player sends the sound to every nearby listener, the tapper included.
            level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        // SUCCESS is returned on the client as well, so the hand swings at once while the server
        // makes the change.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If VentTapRules says the current charge does not recharge, the state is left as it is
        // and no new tick is scheduled here.
        if (VentTapRules.recharges(state.getValue(CHARGED))) {
            level.setBlock(pos, state.setValue(CHARGED, true), Block.UPDATE_ALL);
        }
    }
}
