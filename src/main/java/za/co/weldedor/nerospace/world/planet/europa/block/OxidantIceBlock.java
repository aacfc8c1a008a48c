/*
 * Oxidant ice builds up a CHARGE counter through random ticks and turns that charge into changed
 * drops. Random ticks only happen while RadiolysisRules.ticks accepts the current charge. Each
 * tick works out a radiation level from the planet's radiation trait, the biome and whether a
 * flare is active, and RadiolysisRules.gains decides whether the charge goes up by one. When the
 * block is broken, getDrops passes the charge to EuropaDropRules through EuropaDrops.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.EuropaDropRules;
import za.co.weldedor.nerospace.block.rules.RadiolysisRules;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.RadiationRules;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Oxidant ice gains charge under the planet's radiation while open to the sky; a solar flare
 * raises the radiation level. The charge shapes its drops unless it is mined with Silk Touch.
 */
public class OxidantIceBlock extends Block {
    public static final MapCodec<OxidantIceBlock> CODEC = BlockCodecs.simple(OxidantIceBlock::new);
    /**
     * CHARGE only takes values from 0 to MAX_CHARGE, so every write to it must stay in that range.
     */
    public static final IntegerProperty CHARGE = IntegerProperty.create("charge", 0, RadiolysisRules.MAX_CHARGE);

    public OxidantIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CHARGE, 0));
    }

    @Override protected com.mojang.serialization.MapCodec<? extends OxidantIceBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // When ticks rejects the charge, the block is no longer picked for random ticks at all, so
        // randomTick is never reached for that state.
        return RadiolysisRules.ticks(state.getValue(CHARGE));
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int c = state.getValue(CHARGE);
        PlanetDefinition planet = Planets.get(level.dimension());
        // A dimension that Planets does not know has no radiation traits, so the charge stays as
        // it is there.
        if (planet == null || !RadiolysisRules.ticks(c)) return;

        // The biome id is passed as a string so RadiationRules.base can adjust for biome; it is
        // empty when the biome has no registry key.
        String biome = level.getBiome(pos).unwrapKey().map(k -> k.identifier().toString()).orElse("");
        int rad = RadiolysisRules.level(RadiationRules.base(planet.traits().radiation(), biome),
                PlanetWeather.event(level) == WeatherEvent.FLARE);
        // Sky access is checked from the block above, so any solid cover over the ice stops it
        // from gaining charge.
        if (RadiolysisRules.gains(level.canSeeSky(pos.above()), rad, c)) {
            // UPDATE_CLIENTS sends the new charge to clients without triggering neighbour updates.
            level.setBlock(pos, state.setValue(CHARGE, c + 1), Block.UPDATE_CLIENTS);
        }
    }

    /** Silk Touch keeps the natural drops; otherwise the charge shapes them. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> base = super.getDrops(state, params);
        boolean silk = EuropaDrops.silk(params, state, base);
        BlockPos pos = EuropaDrops.origin(params);
        // A Silk Touch break, a break with no origin, or empty natural loot keeps the natural
        // drops unchanged.
        if (silk || pos == null || base.isEmpty()) return base;
        // Silk is already ruled out here and refold does not apply, so only the stored charge
        // changes the drops.
        return EuropaDrops.apply(EuropaDropRules.Kind.OXIDANT_ICE, base,
                false, false, state.getValue(CHARGE));
    }
}
