/*
 * Builds the mod's fluids as pairs of source and flowing forms that point at each other. Each Pair
 * creates its two PairFluid instances as it is built, and each PairFluid answers getSource and
 * getFlowing from its pair, so both forms always belong to one family. The factory methods return
 * the same static instances on every call rather than making new fluids.
 */
package za.co.weldedor.nerospace.fabric;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import za.co.weldedor.nerospace.platform.FluidFactory;

/** Makes each fluid as a source/flowing pair; a fluid's block is looked up by the family's id. */
public final class FabricFluidFactory implements FluidFactory {
    /**
     * A family with no block id: its fluid states place air.
     */
    private static final Pair DEFAULT = new Pair(null);
    private static final Pair METHANE = new Pair(Identifier.fromNamespaceAndPath("nerospace", "methane"));

    @Override
    public Fluid createSource() {
        return DEFAULT.source;
    }

    @Override
    public Fluid createFlowing() {
        return DEFAULT.flowing;
    }

    @Override
    public Fluid createMethaneSource() {
        return METHANE.source;
    }

    @Override
    public Fluid createMethaneFlowing() {
        return METHANE.flowing;
    }

    /** One fluid family; block is its liquid block's id, or null for none. */
    private static final class Pair {
        /**
         * Field initializers run before the constructor body sets block, but PairFluid's own
         * constructor only stores the pair and block is read later, in createLegacyBlock.
         */
        final PairFluid source = new PairFluid(this, true);
        final PairFluid flowing = new PairFluid(this, false);
        final Identifier block;

        Pair(Identifier block) {
            this.block = block;
        }
    }

    private static final class PairFluid extends FlowingFluid {
        private final Pair pair;
        private final boolean sourceForm;

        PairFluid(Pair pair, boolean sourceForm) {
            this.pair = pair;
            this.sourceForm = sourceForm;
        }

        @Override
        public Fluid getSource() {
            return pair.source;
        }

        @Override
        public Fluid getFlowing() {
            return pair.flowing;
        }

        @Override
        protected boolean isSourceForm() {
            return sourceForm;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            // Looked up on every call rather than cached, so a null id or a block not yet in the
            // registry gives air instead of failing.
            return pair.block == null || !BuiltInRegistries.BLOCK.containsKey(pair.block)
                    ? Blocks.AIR.defaultBlockState()
                    : BuiltInRegistries.BLOCK.getValue(pair.block).defaultBlockState();
        }
    }
}
