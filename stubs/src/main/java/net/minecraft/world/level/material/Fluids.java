// Stand-in for Minecraft's Fluids (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.material;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The vanilla fluids, registered in {@code BuiltInRegistries.FLUID}: empty, water and lava, the
 * latter two each as a source and a flowing form. Loading this class binds the water and lava
 * fluid tags.
 */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Basic(true, false, 5));
    public static final FlowingFluid WATER = register("water", new Basic(true, true, 5));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Basic(false, false, 30));
    public static final FlowingFluid LAVA = register("lava", new Basic(false, true, 30));

    static {
        BuiltInRegistries.FLUID.bindTag(FluidTags.WATER, List.of(WATER, FLOWING_WATER));
        BuiltInRegistries.FLUID.bindTag(FluidTags.LAVA, List.of(LAVA, FLOWING_LAVA));
    }

    private Fluids() {
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, "minecraft:" + name, fluid);
    }

    private static final class EmptyFluid extends Fluid {
        private final FluidState state = new FluidState(this, 0, false);

        @Override
        public FluidState defaultFluidState() {
            return state;
        }

        @Override
        public boolean isSource(FluidState s) {
            return false;
        }

        @Override
        public int getAmount(FluidState s) {
            return 0;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState s) {
            return Blocks.AIR.defaultBlockState();
        }

        @Override
        protected boolean isEmpty() {
            return true;
        }
    }

    private static final class Basic extends FlowingFluid {
        private final boolean water;
        private final boolean source;
        private final int tickDelay;

        Basic(boolean water, boolean source, int tickDelay) {
            this.water = water;
            this.source = source;
            this.tickDelay = tickDelay;
        }

        @Override
        public Fluid getSource() {
            return water ? WATER : LAVA;
        }

        @Override
        public Fluid getFlowing() {
            return water ? FLOWING_WATER : FLOWING_LAVA;
        }

        @Override
        protected boolean isSourceForm() {
            return source;
        }

        @Override
        public int getTickDelay(LevelReader level) {
            // Lava's delay is a fixed 30 in every level here, unlike Minecraft, where lava ticks
            // every 10 in the Nether.
            return tickDelay;
        }

        /** Source is level 0; flowing amount a is level 8 - a; falling is level 8. */
        @Override
        protected BlockState createLegacyBlock(FluidState s) {
            Block block = water ? Blocks.WATER : Blocks.LAVA;
            // A falling state always maps to level 8 here, unlike Minecraft, which adds 8 to 8 -
            // amount, so a falling flow of amount 6 is level 10 there.
            int level = s.isSource() ? 0 : s.isFalling() ? 8 : 8 - s.getAmount();
            return block.defaultBlockState().setValue(LiquidBlock.LEVEL, level);
        }
    }
}
