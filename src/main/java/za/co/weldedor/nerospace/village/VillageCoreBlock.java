/*
 * Defines the village core block. When a player uses it on the server, the block entity claims the
 * core for that player. When the block is removed, its rows are dropped from the server's
 * VillageCoreLedger, keyed by dimension and packed position.
 */
package za.co.weldedor.nerospace.village;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The heart of an alien village. The first player to use it claims it as its discoverer; the
 * claim lives in its {@link VillageCoreBlockEntity}.
 */
public class VillageCoreBlock extends Block implements EntityBlock {
    /**
     * Built by BlockCodecs.simple from the properties constructor and returned by codec().
     */
    public static final MapCodec<VillageCoreBlock> CODEC = BlockCodecs.simple(VillageCoreBlock::new);

    public VillageCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VillageCoreBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The entity holds the claim and keeps the ledger in step with it.
        return new VillageCoreBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // The client only reports success; the claim is made on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // claimIfFree does nothing when the core is already claimed, so only the first user
        // becomes owner. SUCCESS is returned whether or not a claim was made, and also when no
        // core entity is found.
        if (level.getBlockEntity(pos) instanceof VillageCoreBlockEntity core) core.claimIfFree(player);
        return InteractionResult.SUCCESS;
    }

    /**
     * The ledger key is built with the same locOf the entity uses, so removal matches exactly the
     * rows the entity recorded.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
            boolean movedByPiston) {
        // The core is gone for good, so its ledger rows go with it.
        VillageCoreLedger.get(level.getServer()).remove(VillageCoreBlockEntity.locOf(level, pos));
    }
}
