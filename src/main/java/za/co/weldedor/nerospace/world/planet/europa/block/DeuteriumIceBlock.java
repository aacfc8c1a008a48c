/*
 * Decides what deuterium ice drops. getDrops takes the normal loot and returns it unchanged for
 * Silk Touch, an unknown origin or an empty list. Otherwise it passes the loot to
 * EuropaDrops.apply, together with the result of heatWithin. heatWithin scans the cube around the
 * block for any heat source that EuropaHeat recognises, and SublimeRules sets how far the scan
 * reaches and which offsets count.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.EuropaDropRules;
import za.co.weldedor.nerospace.block.rules.SublimeRules;

/**
 * Deuterium ice sublimates away when it is broken near heat: with any heat source in the 9x9x9
 * window around it ({@link SublimeRules}) it drops nothing, unless it is mined with Silk Touch.
 */
public class DeuteriumIceBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the block from its properties.
     */
    public static final MapCodec<DeuteriumIceBlock> CODEC = BlockCodecs.simple(DeuteriumIceBlock::new);

    public DeuteriumIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DeuteriumIceBlock> codec() {
        return CODEC;
    }

    /** Silk Touch keeps the natural drops; otherwise nearby heat takes them all. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Natural drops are computed first because the Silk Touch test inspects them.
        List<ItemStack> base = super.getDrops(state, params);
        // The Silk Touch test is given the loot parameters, the state and the natural drops
        // together.
        boolean silk = EuropaDrops.silk(params, state, base);
        BlockPos pos = EuropaDrops.origin(params);
        // Without an origin there is nowhere to scan from, so the natural drops are kept.
        if (silk || pos == null || base.isEmpty()) return base;
        // EuropaDrops.apply receives the kind, the natural drops, the heat result and the fixed
        // false and 0, and its list is the final drop.
        return EuropaDrops.apply(EuropaDropRules.Kind.DEUTERIUM_ICE, base, false,
                heatWithin(params.getLevel(), pos), 0);
    }

    /** Whether any heat source lies in the scan window around {@code pos}. */
    private static boolean heatWithin(Level level, BlockPos pos) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // The loops cover (2r+1)^3 offsets, which for r = 4 is 9x9x9 = 729 cells;
        // SublimeRules.within may leave some of them out.
        int r = SublimeRules.RANGE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Unloaded cells are skipped rather than loaded.
                    at.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    // within is tested first, so offsets outside the shape cost no load check or
                    // block lookup.
                    if (SublimeRules.within(dx, dy, dz) && level.isLoaded(at)
                            && EuropaHeat.isHeat(level.getBlockState(at))) {
                        // Returns at the first heat source found, so the rest of the window is not
                        // scanned.
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
