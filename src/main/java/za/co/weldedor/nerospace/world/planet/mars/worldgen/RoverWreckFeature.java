/*
 * Builds a small wrecked rover as a worldgen feature, writing blocks through an AlienBuild.Site
 * over the region that SettlementPlacement reserves. The wreck's block placements go through put
 * and at, which take an offset a along the long axis and b across it and map them onto x or z
 * according to one random boolean, so the same layout serves both orientations. Negative a is the
 * sunken nose, which carries the lowered chassis and the regolith trail, while the mast, panels
 * and cargo chest sit at a between -1 and 2. The chest is filled after it is placed, and a
 * persistent SalvageDrone is spawned above the origin.
 */
package za.co.weldedor.nerospace.world.planet.mars.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

import za.co.weldedor.nerospace.entity.RoverRules;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.world.AlienBuild;
import za.co.weldedor.nerospace.world.SettlementPlacement;
import za.co.weldedor.nerospace.world.StructureRegion;
import za.co.weldedor.nerospace.world.StructureSpacing;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.mars.entity.SalvageDrone;
import za.co.weldedor.nerospace.world.station.StationContent;

/**
 * The Rover Wreck — a hand-built, wrecked rover with its long axis along a
 * random horizontal axis, within a {@value #FOOTPRINT_R}-block footprint.
 * An iron chassis frame with a scattered deck and a sunken nose, wheels,
 * a broken mast and solar panels, a cargo chest, a Salvage Drone hovering
 * above the wreck, and a regolith trail off the sunken end.
 */
public class RoverWreckFeature implements Feature {

    public static final RoverWreckFeature INSTANCE = new RoverWreckFeature();
    public static final MapCodec<RoverWreckFeature> CODEC = MapCodec.unit(INSTANCE);

    /** Footprint radius. */
    public static final int FOOTPRINT_R = 5;

    @Override
    public MapCodec<? extends Feature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos o) {
        return generate(level, rand, o);
    }

    private boolean generate(WorldGenLevel level, RandomSource rand, BlockPos o) {
        StructureRegion region = SettlementPlacement.beginPlain(level, o, StructureSpacing.Roi.ROVER_WRECK);
        // If no region is reserved, nothing is built and the feature reports failure.
        if (region == null) return false;
        AlienBuild.Site site = new AlienBuild.Site(level, AlienBuild.XERTZ, region);
        // The orientation is picked once, and the later put and at calls all use it.
        boolean alongX = rand.nextBoolean();
        int baseY = o.getY();
        BlockState chassis = Blocks.IRON_BLOCK.defaultBlockState();
        BlockState deck = Blocks.SMOOTH_STONE.defaultBlockState();
        BlockState wheel = Blocks.BLACKSTONE.defaultBlockState();
        BlockState regolith = MarsContent.RED_REGOLITH.get().defaultBlockState();

        // Chassis frame + scattered deck (wrecked), and wheels on both sides.
        for (int a = -3; a <= 3; a++) { // along the long axis
            // Example: a = -2 puts the chassis at baseY - 1 and any deck block at baseY, while a =
            // 0 to 3 stay at baseY and baseY + 1.
            int sink = a < 0 ? 1 : 0; // broken nose sinks a block
            for (int b = -1; b <= 1; b++) {
                put(site, o, alongX, a, baseY - sink, b, chassis);
                // Each deck block has a 70% chance, which leaves random gaps.
                if (rand.nextFloat() < 0.7f) put(site, o, alongX, a, baseY + 1 - sink, b, deck);
            }
            // Wheels sit at both ends and the middle, two blocks out on each side, at chassis
            // height, so the nose pair sinks with it.
            if (a == -3 || a == 0 || a == 3) {
                put(site, o, alongX, a, baseY - sink, -2, wheel);
                put(site, o, alongX, a, baseY - sink, 2, wheel);
            }
        }
        // broken mast + solar panels above the deck
        int mast = 1 + rand.nextInt(3);
        // mast is 1 to 3; for mast = 3 the bars fill baseY + 2 to baseY + 4 and the end rod caps
        // them at baseY + 5.
        for (int dy = 2; dy < 2 + mast; dy++) put(site, o, alongX, 2, baseY + dy, 0, Blocks.IRON_BARS.defaultBlockState());
        put(site, o, alongX, 2, baseY + 2 + mast, 0, Blocks.END_ROD.defaultBlockState()); // snapped-off antenna
        // The panels run along b = 2 at deck height, so the one at a = 0 rests directly on that
        // side's middle wheel.
        for (int a = -1; a <= 1; a++) put(site, o, alongX, a, baseY + 1, 2, Blocks.DAYLIGHT_DETECTOR.defaultBlockState());

        // Regolith trail off the sunken nose.
        for (int a = -5; a <= -3; a++) {
            // The trail covers a = -5 to -3, reaching the footprint radius of 5, at baseY + 1 with
            // a 60% chance per block.
            for (int b = -2; b <= 2; b++) {
                if (rand.nextFloat() < 0.6f) put(site, o, alongX, a, baseY + 1, b, regolith);
            }
        }

        // Cargo chest + drone.
        BlockPos chestPos = at(o, alongX, 1, baseY + 2, 0);
        // The chest sits at a = 1 on top of the deck layer, and it is filled only if the level
        // then reports a chest block entity there.
        site.set(chestPos.getX(), chestPos.getY(), chestPos.getZ(), Blocks.CHEST.defaultBlockState());
        if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
            // Each count is a base plus a random bonus: raw hematite 4 to 9, titanium 1 to 2, hull
            // plating 1 to 3, truss 2 to 5 and rust pigment 2 to 5.
            chest.setItem(4, new ItemStack(MarsContent.RAW_HEMATITE.get(), 4 + rand.nextInt(6)));
            chest.setItem(6, new ItemStack(LunaContent.TITANIUM_INGOT.get(), 1 + rand.nextInt(2)));
            chest.setItem(10, new ItemStack(StationContent.HULL_PLATING_ITEM.get(), 1 + rand.nextInt(3)));
            chest.setItem(13, new ItemStack(StationContent.TRUSS_ITEM.get(), 2 + rand.nextInt(4)));
            chest.setItem(16, new ItemStack(MarsContent.RUST_PIGMENT.get(), 2 + rand.nextInt(4)));
            if (rand.nextFloat() < 0.4f) chest.setItem(20, new ItemStack(StationContent.SOLAR_WING_ITEM.get(), 1));
            if (rand.nextFloat() < 0.3f) chest.setItem(22, new ItemStack(ModItems.ALIEN_TECH_SCRAP.get(), 1));
            // Some wrecks still hold a Rover Chassis, decided by the wreck's position.
            if (RoverRules.wreckHasChassis(o.asLong())) {
                chest.setItem(24, new ItemStack(MarsContent.ROVER_CHASSIS.get(), 1));
            }
        }
        // When create returns null, no drone is spawned but the wreck still reports success.
        SalvageDrone drone = MarsContent.SALVAGE_DRONE.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (drone != null) {
            // Centred on the origin block, three above baseY, with a random yaw; it is marked
            // persistent before it is added to the level.
            drone.snapTo(o.getX() + 0.5, baseY + 3.0, o.getZ() + 0.5, rand.nextFloat() * 360.0f, 0.0f);
            drone.setPersistenceRequired();
            level.addFreshEntity(drone);
        }
        return true;
    }

    /**
     * Along X, a shifts x and b shifts z; otherwise they swap, so a = 2, b = 0 lands at (o.x, y,
     * o.z + 2).
     */
    private static BlockPos at(BlockPos o, boolean alongX, int a, int y, int b) {
        return alongX ? new BlockPos(o.getX() + a, y, o.getZ() + b) : new BlockPos(o.getX() + b, y, o.getZ() + a);
    }

    /**
     * y is an absolute height, not an offset, so callers pass baseY plus their own height.
     */
    private static void put(AlienBuild.Site site, BlockPos o, boolean alongX, int a, int y, int b, BlockState s) {
        BlockPos p = at(o, alongX, a, y, b);
        site.set(p.getX(), p.getY(), p.getZ(), s);
    }
}
