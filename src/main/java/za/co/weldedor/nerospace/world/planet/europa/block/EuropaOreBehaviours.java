package za.co.weldedor.nerospace.world.planet.europa.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerolandcore.ore.OreBehaviour;
import za.co.weldedor.nerolandcore.ore.OreBehaviours;
import za.co.weldedor.nerospace.block.rules.EuropaDropRules;
import za.co.weldedor.nerospace.block.rules.SulfideRules;

/**
 * Europa's ore drop behaviours: brine-salt ore changes its drops next to brine, vent-sulfide ore
 * next to water or brine ({@link SulfideRules#wet}).
 *
 * The drop decision lives in {@link EuropaDropRules}; the stack round trip lives in
 * {@code EuropaDrops}. A Silk Touch break keeps the natural drops.
 */
public final class EuropaOreBehaviours {

    private EuropaOreBehaviours() {}

    public static void register() {
        // Each behaviour is keyed by core ore id. Both read the live neighbours at break time, not
        // at placement.
        OreBehaviours.register(CoreOres.BRINE_SALT_ORE.id(), new OreBehaviour() {
            @Override
            public List<ItemStack> modifyDrops(BlockState state, LootParams.Builder params,
                    List<ItemStack> base) {
                boolean silk = EuropaDrops.silk(params, state, base);
                BlockPos pos = EuropaDrops.origin(params);
                // Silk Touch, no origin (neighbours cannot be read) or empty drops all return the
                // natural drops unchanged.
                if (silk || pos == null || base.isEmpty()) return base;
                return EuropaDrops.apply(EuropaDropRules.Kind.BRINE_SALT_ORE, base,
                        false, EuropaHeat.brineAdjacent(params.getLevel(), pos), 0);
            }
        });

        OreBehaviours.register(CoreOres.VENT_SULFIDE_ORE.id(), new OreBehaviour() {
            @Override
            public List<ItemStack> modifyDrops(BlockState state, LootParams.Builder params,
                    List<ItemStack> base) {
                boolean silk = EuropaDrops.silk(params, state, base);
                BlockPos pos = EuropaDrops.origin(params);
                if (silk || pos == null || base.isEmpty()) return base;
                return EuropaDrops.apply(EuropaDropRules.Kind.VENT_SULFIDE_ORE, base,
                        false, SulfideRules.wet(EuropaHeat.liquidAdjacent(params.getLevel(), pos), false), 0);
            }
        });
    }
}
