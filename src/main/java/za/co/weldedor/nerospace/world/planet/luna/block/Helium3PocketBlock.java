/*
 * Decides what breaking a helium-3 pocket yields and whether it vents. getDrops and
 * playerWillDestroy ask the same two questions, silkTouch for the tool and gasTankAdjacent for the
 * six neighbours, and pass the answers to the Luna rules: getDrops to LunaNumbers.he3ExtraYield
 * for extra canisters, playerWillDestroy to GasPocketRules.leaks for a particle cloud. getDrops
 * reads the tool from the loot parameters, while playerWillDestroy uses the player's main hand.
 */
package za.co.weldedor.nerospace.world.planet.luna.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerospace.block.rules.GasPocketRules;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.luna.LunaNumbers;

/**
 * A pocket of helium-3 in the rock. Broken with Silk Touch, or next to a gas tank, it gives its
 * full yield; otherwise half the gas is lost and the pocket leaks ({@link GasPocketRules}). A gas
 * tank is any neighbouring block entity whose side config exposes gas on the face towards the
 * pocket.
 */
public class Helium3PocketBlock extends Block {

    public static final MapCodec<Helium3PocketBlock> CODEC = BlockCodecs.simple(Helium3PocketBlock::new);

    public Helium3PocketBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Helium3PocketBlock> codec() {
        return CODEC;
    }

    /** The natural drops plus the helium-3 canisters the gas pocket rules add on top. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> base = super.getDrops(state, params);
        Vec3 origin = params.getOptionalParameter(LootContextParams.ORIGIN);
        // A break that drops nothing, or has no position, gets nothing extra.
        if (base.isEmpty() || origin == null) {
            return base;
        }
        ServerLevel level = params.getLevel();
        ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
        // BlockPos.containing floors the loot origin, so a centre such as (10.5, 40.5, -3.5) maps
        // back to block (10, 40, -4).
        int extra = LunaNumbers.he3ExtraYield(silkTouch(level, tool), gasTankAdjacent(level, BlockPos.containing(origin)));
        if (extra <= 0) {
            return base;
        }
        // The canisters go into a new list, so the list returned by super is left as it was.
        List<ItemStack> out = new ArrayList<>(base);
        out.add(new ItemStack(LunaContent.HELIUM3_CANISTER.get(), extra));
        return out;
    }

    /** A pocket broken by a player without Silk Touch or a gas tank vents its gas. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Particles are server-only, so a client-side call falls straight through to super.
        if (level instanceof ServerLevel server
                && GasPocketRules.leaks(silkTouch(server, player.getMainHandItem()), gasTankAdjacent(server, pos))) {
            // The cloud is centred on the block, spreads 0.4 on each axis and moves at speed 0.05.
            server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    GasPocketRules.LEAK_PARTICLES, 0.4, 0.4, 0.4, 0.05);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    private static boolean silkTouch(Level level, ItemStack tool) {
        // No tool, or an empty stack, counts as no Silk Touch without touching the registry.
        if (tool == null || tool.isEmpty()) {
            return false;
        }
        // Silk Touch is looked up in the level's enchantment registry, and any enchantment level
        // above 0 counts.
        return EnchantmentHelper.getItemEnchantmentLevel(
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                        .getOrThrow(Enchantments.SILK_TOUCH), tool) > 0;
    }

    /** Whether a neighbouring block entity exposes gas storage on the face towards {@code pos}. */
    private static boolean gasTankAdjacent(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockEntity be = level.getBlockEntity(pos.relative(d));
            // The face checked is the neighbour's face towards the pocket: for a tank east of the
            // pocket, d is EAST and the tank is asked about its WEST face; a null gas view means
            // that face exposes no gas.
            if (be instanceof SideConfigured tank && tank.sideConfig().gasView(d.getOpposite()) != null) {
                return true;
            }
        }
        return false;
    }
}
