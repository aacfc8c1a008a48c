package za.co.weldedor.nerospace.world.planet.greenxertz.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.rules.GrowthRules;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzContent;
import za.co.weldedor.nerospace.world.planet.greenxertz.block.XertzVineBlock;

/**
 * The giant glowcap: a bio-bark stem topped by a 3x3 layer of glowcap, with
 * up to {@link #MAX_VINES} short vines hanging from the cap's rim.
 */
public final class GiantGlowcap {

    // Generation bounds.
    /**
     * Base stem height, and the shortest stem ever grown.
     */
    public static final int STEM = 4;
    /**
     * Tallest stem a world-generated glowcap may get.
     */
    public static final int MAX_STEM = 6;
    /**
     * Most vines hung off one cap.
     */
    public static final int MAX_VINES = 3;
    /**
     * Longest vine, in blocks.
     */
    public static final int MAX_VINE_LENGTH = 3;

    private GiantGlowcap() {}

    /**
     * Number of air blocks directly above {@code pos}, counting at most
     * {@code limit} and stopping at the build height.
     */
    static int airAbove(LevelReader level, BlockPos pos, int limit) {
        // Starts at pos and moves up before each check, so pos itself is never tested and the
        // first block counted is one above it.
        BlockPos.MutableBlockPos m = pos.mutable();
        int n = 0;
        while (n < limit) {
            m.move(Direction.UP);
            // A block past the build height ends the count as if it were solid, so the result
            // never reaches beyond the world.
            if (!level.isInsideBuildHeight(m.getY())
                    || !level.getBlockState(m).isAir())
                break;
            n++;
        }
        return n;
    }

    /**
     * Whether a glowcap fits here: rootable soil below {@code pos} and enough
     * open air above it.
     */
    public static boolean fits(LevelReader level, BlockPos pos) {
        boolean soil = level.getBlockState(pos.below()).is(ModTags.Blocks.XERTZ_ROOTABLE);
        // Counts at most 5 blocks of air, so this check never sees the extra headroom that grow
        // measures.
        return GrowthRules.giantFits(airAbove(level, pos, GrowthRules.AIR_NEEDED), soil);
    }

    /**
     * Stem height: world generation adds 0 to 2 blocks from {@code roll}, the
     * result is capped at one below the available air, and is never below
     * {@link #STEM}.
     */
    public static int stemHeight(int air, int roll, boolean worldgen) {
        // floorMod keeps the bonus in 0..2 even for a negative roll, so the wanted height is 4..6;
        // for example, roll 7 gives 4 + 1 = 5.
        int wanted = worldgen ? STEM + Math.floorMod(roll, 3) : STEM;
        // max is applied last, so STEM wins even when the air is too short; for example, air 3
        // gives max(4, min(5, 2)) = 4, and air 5 with wanted 6 gives 4.
        return Math.max(STEM, Math.min(wanted, air - 1));
    }

    /**
     * Grows a glowcap at {@code pos} if the soil and headroom allow it.
     * {@code worldgen} selects the taller, randomised stem. Returns {@code true}
     * when the glowcap was placed.
     */
    public static boolean grow(LevelAccessor level, BlockPos pos, RandomSource random, boolean worldgen) {
        // Soil is checked before any block is placed, so a refusal leaves the world unchanged.
        if (!level.getBlockState(pos.below()).is(ModTags.Blocks.XERTZ_ROOTABLE))
            return false;
        // Counting up to MAX_STEM + 1 lets air - 1 reach MAX_STEM in stemHeight.
        int air = airAbove(level, pos, MAX_STEM + 1);
        // Soil is passed as true because it was already confirmed above.
        if (!GrowthRules.giantFits(air, true))
            return false;
        // nextInt(16) yields 0..15; mod 3 maps six of those values to 0 and five each to 1 and 2,
        // so the shortest bonus is slightly more likely.
        int stem = stemHeight(air, random.nextInt(16), worldgen);
        // The Y axis keeps the stem logs upright.
        BlockState log = GreenxertzContent.BIO_BARK_LOG.get()
                .defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        BlockState cap = GreenxertzContent.GLOWCAP_BLOCK.get()
                .defaultBlockState();
        // Stem
        for (int dy = 0; dy < stem; dy++)
            level.setBlock(pos.above(dy), log, Block.UPDATE_CLIENTS);
        // Cap: a 3x3 layer of glowcap on top of the stem, placed only into air.
        BlockPos capCentre = pos.above(stem);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos c = capCentre.offset(dx, 0, dz);
                // Only air is replaced, so the cap never overwrites existing blocks and can come
                // out with gaps.
                if (level.getBlockState(c).isAir())
                    level.setBlock(c, cap, Block.UPDATE_CLIENTS);
            }
        // Vines hang one block below the cap layer, under its rim.
        hangVines(level, capCentre, random);
        // Returns true even when some cap or vine blocks were skipped for lack of air.
        return true;
    }

    /**
     * Hangs up to {@link #MAX_VINES} {@link XertzVineBlock} vines below the
     * cap's rim. Each vine stops at the first non-air block and ends in a tip.
     */
    private static void hangVines(LevelAccessor level, BlockPos capCentre, RandomSource random) {
        BlockState vine = GreenxertzContent.XERTZ_VINE.get()
                .defaultBlockState();
        // Rolls 0..3 vine attempts, so a cap may get no vines at all.
        int vines = random.nextInt(MAX_VINES + 1);
        for (int i = 0; i < vines; i++) {
            int dx = random.nextInt(3) - 1;
            int dz = random.nextInt(3) - 1;
            // The centre offset is skipped rather than rolled again, so fewer vines than rolled
            // may hang; a repeated offset stops at once because its top is no longer air.
            if (dx == 0 && dz == 0)
                continue;
            // Start directly below a rim block of the cap.
            BlockPos top = capCentre.offset(dx, -1, dz);
            // Length is 1..MAX_VINE_LENGTH.
            int length = 1 + random.nextInt(MAX_VINE_LENGTH);
            for (int d = 0; d < length; d++) {
                BlockPos p = top.below(d);
                if (!level.getBlockState(p)
                        .isAir())
                    break;
                // The vine is marked as a tip either at full length or just above an obstruction,
                // so it always ends in a tip.
                boolean last = d == length - 1 || !level.getBlockState(p.below())
                        .isAir();
                level.setBlock(p, vine.setValue(XertzVineBlock.TIP, last), Block.UPDATE_CLIENTS);
                if (last)
                    break;
            }
        }
    }
}
