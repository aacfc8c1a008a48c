package za.co.weldedor.nerospace.world.planet.mars.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.world.AlienBuild;
import za.co.weldedor.nerospace.world.SettlementPlacement;
import za.co.weldedor.nerospace.world.StructureRegion;
import za.co.weldedor.nerospace.world.StructureSpacing;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.station.StationContent;

/**
 * The Derelict Habitat — a hand-built, ruined dome within a
 * {@value #FOOTPRINT_R}-block radius. Places a floor, decayed quartz walls
 * with andesite ribs and a window course, a doorway gap, a partial roof,
 * a lodestone and a loot chest.
 */
public class DerelictHabitatFeature implements Feature {

    public static final DerelictHabitatFeature INSTANCE = new DerelictHabitatFeature();
    public static final MapCodec<DerelictHabitatFeature> CODEC = MapCodec.unit(INSTANCE);

    /** Dome/floor radius; the full footprint is this radius. */
    public static final int FOOTPRINT_R = 6;
    /** Hull radius. */
    public static final int HULL_R = 5;
    /** Dome wall height above the floor. */
    private static final int WALL_H = 4;

    @Override
    public MapCodec<? extends Feature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos o) {
        return generate(level, rand, o);
    }

    private boolean generate(WorldGenLevel level, RandomSource rand, BlockPos o) {
        StructureRegion region = SettlementPlacement.beginPlain(level, o, StructureSpacing.Roi.DERELICT_HABITAT);
        // A null region means placement was refused. Nothing is built and the feature reports
        // false.
        if (region == null) return false;
        AlienBuild.Site site = new AlienBuild.Site(level, AlienBuild.XERTZ, region);
        int baseY = o.getY();

        BlockState floor = ModBlocks.STATION_FLOOR.get().defaultBlockState();
        BlockState hull = Blocks.SMOOTH_QUARTZ.defaultBlockState();
        BlockState rib = Blocks.POLISHED_ANDESITE.defaultBlockState();
        BlockState window = Blocks.GLASS.defaultBlockState();
        BlockState regolith = MarsContent.RED_REGOLITH.get().defaultBlockState();
        // Interior cells have d2 <= 20 and wall cells have 21..30. For example, (4,2) gives 20 and
        // is interior, (5,0) gives 25 and is wall, and (5,3) gives 34 and is skipped.
        int inner = 20; // squared radius of the interior
        int outer = 30; // squared radius of the outer wall
        for (int dx = -FOOTPRINT_R; dx <= FOOTPRINT_R; dx++) {
            for (int dz = -FOOTPRINT_R; dz <= FOOTPRINT_R; dz++) {
                int d2 = dx * dx + dz * dz;
                if (d2 > outer) continue;
                int x = o.getX() + dx, z = o.getZ() + dz;
                // floor + carved interior air
                site.set(x, baseY - 1, z, floor);
                // Clears seven layers (baseY..baseY+6) before anything else is placed. Later sets
                // in this cell overwrite the air, so this must stay first.
                for (int dy = 0; dy <= WALL_H + 2; dy++) site.set(x, baseY + dy, z, AlienBuild.air());
                boolean wall = d2 > inner;
                // Applies only to wall cells, making a three-wide gap in the wall on the
                // negative-z side.
                boolean door = dz < 0 && Math.abs(dx) <= 1;     // doorway gap
                if (wall && !door) {
                    // Rib columns are never holed. Panel blocks each have a 25% chance to be left
                    // as air.
                    boolean isRib = dx == 0 || dz == 0 || Math.abs(dx) == Math.abs(dz);
                    for (int dy = 0; dy < WALL_H; dy++) {
                        if (!isRib && rand.nextFloat() < 0.25f) continue; // decay holes in the hull panels
                        // dy == 2, the third block up, forms the window course.
                        site.set(x, baseY + dy, z, isRib ? rib : (dy == 2 ? window : hull));
                    }
                } else if (!wall && rand.nextFloat() < 0.2f) {
                    site.set(x, baseY, z, regolith); // exposed regolith inside
                }
                // partial roof cap band with a broken skylight in the middle
                if (d2 <= inner && rand.nextFloat() < 0.45f) site.set(x, baseY + WALL_H, z, hull);
                // The skylight covers only the central d2 <= 4 cells, one block above the roof
                // band.
                if (d2 <= 4 && rand.nextFloat() < 0.4f) site.set(x, baseY + WALL_H + 1, z, window);
            }
        }

        // Interior: a lodestone and a loot chest.
        site.set(o.getX() - 2, baseY, o.getZ() + 2, Blocks.LODESTONE.defaultBlockState());
        // The lodestone at (-2,+2) and the chest at (+2,+2) have d2 = 8, so both sit inside. They
        // are placed after the loop so they replace any air or regolith there.
        BlockPos chestPos = new BlockPos(o.getX() + 2, baseY, o.getZ() + 2);
        site.set(chestPos.getX(), chestPos.getY(), chestPos.getZ(), Blocks.CHEST.defaultBlockState());
        // The block entity only exists if site.set actually placed the chest. Otherwise the chest
        // is left unfilled.
        if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
            // Counts: titanium 1..3, plating 2..4, oxidiser 1..3, nerosteel 1..4, plus a 30%
            // chance of one fuel canister.
            chest.setItem(4, new ItemStack(LunaContent.TITANIUM_INGOT.get(), 1 + rand.nextInt(3)));
            chest.setItem(6, new ItemStack(StationContent.HULL_PLATING_ITEM.get(), 2 + rand.nextInt(3)));
            chest.setItem(10, new ItemStack(MarsContent.PERCHLORATE_OXIDISER.get(), 1 + rand.nextInt(3)));
            chest.setItem(13, new ItemStack(ModItems.NEROSTEEL_INGOT.get(), 1 + rand.nextInt(4)));
            if (rand.nextFloat() < 0.3f) chest.setItem(22, new ItemStack(ModItems.ROCKET_FUEL_CANISTER.get(), 1));
        }
        return true;
    }
}
