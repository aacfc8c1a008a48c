/*
 * Spreads multiface lichen in darkness and shrinks it during flares. Each random tick first checks
 * the planet weather: in a flare the block may lose a face and never spreads. Otherwise it spreads
 * only when the light is low enough and LichenRules accepts the light level, the chunk's count
 * from ChunkSpreadCounter, the configured cap and a random roll. Each successful spread increments
 * the counter for the chunk the new lichen lands in.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.MultifaceSpreadeableBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.ChunkSpreadCounter;
import za.co.weldedor.nerospace.block.rules.LichenRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Lichen that spreads only in the dark, as decided by {@link LichenRules}, with the amount per
 * chunk tracked by {@link ChunkSpreadCounter} and capped by config. During a flare it does not
 * spread but withers one face at a time.
 */
public class ShadowLichenBlock extends MultifaceSpreadeableBlock {

    public static final MapCodec<ShadowLichenBlock> CODEC =
            BlockCodecs.simple(ShadowLichenBlock::new);

    /**
     * Created once per block instance and returned by getSpreader, so MultifaceSpreadeableBlock's
     * spread logic works with this block.
     */
    private final MultifaceSpreader spreader = new MultifaceSpreader(this);

    public ShadowLichenBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<ShadowLichenBlock> codec() {
        return CODEC;
    }

    @Override
    public MultifaceSpreader getSpreader() {
        return spreader;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean flare = PlanetWeather.event(level) == WeatherEvent.FLARE;
        if (flare) {
            if (LichenRules.withers(true, random.nextInt(LichenRules.WITHER_ONE_IN))) {
                wither(state, level, pos, random);
            }
            return;
        }
        // Checked before the chunk count, so a block that is too bright skips the counter lookup.
        int light = level.getMaxLocalRawBrightness(pos);
        if (light > LichenRules.MAX_LIGHT) {
            return; // too bright to spread
        }
        int count = ChunkSpreadCounter.count(level, pos, this);
        if (LichenRules.canSpread(light, count, NerospaceConfig.shadowLichenCap(), false,
                random.nextInt(LichenRules.ONE_IN))) {
            // The Optional is empty when no spot is found. The counter uses spread.pos(), which
            // can lie in a neighbouring chunk, not pos.
            spreader.spreadFromRandomFaceTowardRandomDirection(state, level, pos, random).ifPresent(spread ->
                    ChunkSpreadCounter.increment(level, spread.pos(), this));
        }
    }

    /** Recede one face; a patch backed to its last face withers out entirely. */
    private void wither(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Lists the faces present. A block with two faces loses one at random and keeps the other,
        // and the next wither removes the block.
        List<Direction> faces =
                new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (MultifaceBlock.hasFace(state, d)) {
                faces.add(d);
            }
        }
        if (faces.size() <= 1) {
            level.removeBlock(pos, false);
            return;
        }
        Direction gone = faces.get(random.nextInt(faces.size()));
        // UPDATE_ALL sends the change to clients and also updates neighbouring blocks.
        level.setBlock(pos, state.setValue(MultifaceBlock.getFaceProperty(gone), false), Block.UPDATE_ALL);
    }
}
