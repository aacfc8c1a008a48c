/*
 * Gives worldgen code one place to choose a palette and write blocks. A caller picks a Palette
 * from a culture, or XERTZ when there is none, and wraps the level, palette and StructureRegion in
 * a Site. Every write then goes through Site.set, which drops positions outside the region. Here
 * the palette is only carried in the Site, and nothing in this file reads it.
 */
package za.co.weldedor.nerospace.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.village.VillagerCulture;

/**
 * Shared building surface for generated settlements and ruins: a {@link Site} writes blocks only
 * inside its {@link StructureRegion}, so a feature never reaches a chunk worldgen does not hold.
 */
public final class AlienBuild {
    private AlienBuild() {}

    /** A culture's building palette, named by the culture id. */
    public record Palette(String id) {
    }

    /** The Xertz palette, also the palette for places without a culture. */
    public static final Palette XERTZ = new Palette("nerospace:xertz");

    /** The palette of {@code culture}; {@link #XERTZ} when there is none. */
    public static Palette paletteFor(@Nullable VillagerCulture culture) {
        // A new Palette is built on every call; records compare by id, so two palettes for the
        // same culture are equal.
        return culture == null ? XERTZ : new Palette(culture.id());
    }

    /** Plain air, for carving. */
    public static BlockState air() {
        return Blocks.AIR.defaultBlockState();
    }

    /** One settlement under construction: the level, its palette and the bounds it may touch. */
    public record Site(WorldGenLevel level, Palette palette, StructureRegion region) {

        /**
         * Sets the block at {@code x, y, z}; positions outside the region are skipped. Returns
         * whether the block was written.
         */
        public boolean set(int x, int y, int z, BlockState state) {
            // Only x and z are tested against the region; y is passed through unchecked.
            if (!this.region.contains(x, z)) return false;
            // Flag 2 sends the change to clients without block updates, as worldgen does.
            return this.level.setBlock(new BlockPos(x, y, z), state, Block.UPDATE_CLIENTS);
        }
    }
}
