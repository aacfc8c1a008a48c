/*
 * Plays a pitched chime when a crystal spire is struck, throttled per column. attack sends
 * server-side hits to chime, which finds the struck block's height by walking down the spire, keys
 * the column by the block at that depth, and checks and records the last chime time in the shared
 * LAST_CHIME map before playing.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SpireChimeRules;

/**
 * A stacking crystal spire that chimes when struck. The tone climbs with the struck block's height
 * in its column, and each column rests {@link SpireChimeRules#COOLDOWN_TICKS} ticks between chimes
 * ({@link SpireChimeRules}).
 */
public class CrystalSpireBlock extends HalfTransparentBlock {

    public static final MapCodec<CrystalSpireBlock> CODEC = BlockCodecs.simple(CrystalSpireBlock::new);

    /**
     * Game time of each column's last chime, per dimension, keyed by the packed position of the
     * column's bottom block. Guarded by synchronizing on the map itself.
     */
    private static final Map<ResourceKey<Level>, Long2LongOpenHashMap> LAST_CHIME = new HashMap<>();

    public CrystalSpireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends CrystalSpireBlock> codec() {
        return CODEC;
    }

    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        // Client-side attacks play nothing here; the sound comes from the server call, played with
        // no excluded player.
        if (level instanceof ServerLevel server) {
            chime(server, pos);
        }
        super.attack(state, level, pos, player);
    }

    private void chime(ServerLevel level, BlockPos pos) {
        // Height in the column: spire blocks below the struck one, counted up to the scan cap.
        int height = 0;
        BlockPos.MutableBlockPos at = pos.mutable();
        // at.move changes at and returns it, so each check is one block lower; striking the third
        // block of a column gives height 2 and column key pos.below(2). Past MAX_COUNT the count
        // stops, and the key is that many blocks down rather than the column's bottom.
        while (height < SpireChimeRules.MAX_COUNT && level.getBlockState(at.move(0, -1, 0)).is(this)) {
            height++;
        }
        long column = pos.below(height).asLong();
        long now = level.getGameTime();
        synchronized (LAST_CHIME) {
            Long2LongOpenHashMap last = LAST_CHIME.computeIfAbsent(level.dimension(), k -> new Long2LongOpenHashMap());
            // A column with no entry always chimes; otherwise SpireChimeRules decides from the
            // stored time and now, and the new time is stored only when the chime goes ahead.
            if (last.containsKey(column) && !SpireChimeRules.cooldownOk(last.get(column), now)) {
                return;
            }
            last.put(column, now);
        }
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F,
                SpireChimeRules.pitch(height));
    }
}
