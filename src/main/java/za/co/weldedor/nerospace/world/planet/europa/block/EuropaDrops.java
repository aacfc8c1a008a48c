package za.co.weldedor.nerospace.world.planet.europa.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.block.rules.EuropaDropRules;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraContent;

/**
 * Shared helpers for Europa block drops: the Silk Touch check, the drop origin, and the
 * rewrite of the natural drops through {@link EuropaDropRules}.
 */
final class EuropaDrops {

    private EuropaDrops() {}

    /**
     * Whether the break counts as Silk Touch: the natural drops already contain the block itself,
     * or the tool carries Silk Touch.
     */
    static boolean silk(LootParams.Builder params, BlockState state, List<ItemStack> base) {
        // A natural drop of the block's own item counts as Silk Touch even when the tool has no
        // such enchantment.
        for (ItemStack s : base) {
            if (s.is(state.getBlock().asItem())) return true;
        }
        // A missing or empty tool means no Silk Touch.
        if (params.getOptionalParameter(LootContextParams.TOOL)
                instanceof ItemStack tool && !tool.isEmpty()) {
            // Both lookups throw if the enchantment registry or Silk Touch is absent, rather than
            // returning false.
            HolderGetter<Enchantment> lookup = params.getLevel().registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT);
            return EnchantmentHelper.getItemEnchantmentLevel(
                    lookup.getOrThrow(Enchantments.SILK_TOUCH), tool) > 0;
        }
        return false;
    }

    /** The drop origin as a block position, or null when a break context carries none. */
    static BlockPos origin(LootParams.Builder params) {
        Vec3 at = params.getOptionalParameter(LootContextParams.ORIGIN);
        // BlockPos.containing floors each axis, so an origin at a block centre maps back to that
        // block.
        return at == null ? null : BlockPos.containing(at);
    }

    /**
     * Runs the natural drops through {@link EuropaDropRules#apply} as plain id/count stacks, then
     * maps each resulting id back onto a copy of the matching natural stack, or onto the Cindara
     * sulfur item. When the rules change nothing, the natural drops are returned as they are.
     */
    static List<ItemStack> apply(EuropaDropRules.Kind kind, List<ItemStack> base,
            boolean silk, boolean refold, int charge) {
        List<EuropaDropRules.Stack> in = new ArrayList<>(base.size());
        for (ItemStack s : base) {
            in.add(new EuropaDropRules.Stack(BuiltInRegistries.ITEM.getKey(s.getItem()).toString(),
                    s.getCount()));
        }
        List<EuropaDropRules.Stack> out = EuropaDropRules.apply(kind, in, silk, refold, charge);
        // Unchanged rules return the original list, so stacks keep every component untouched.
        if (out == in || out.equals(in)) return base;
        List<ItemStack> result = new ArrayList<>(out.size());
        for (EuropaDropRules.Stack want : out) {
            ItemStack made = ItemStack.EMPTY;
            for (ItemStack s : base) {
                // Copies the first natural stack with the wanted id, keeping its components and
                // replacing only the count. Ids with no natural match are dropped, except sulfur.
                if (BuiltInRegistries.ITEM.getKey(s.getItem()).toString().equals(want.id())) {
                    made = s.copyWithCount(want.count());
                    break;
                }
            }
            if (made.isEmpty() && "nerospace:sulfur".equals(want.id())) {
                made = new ItemStack(CindaraContent.SULFUR.get(), want.count());
            }
            // A zero count yields an empty stack, so such entries are left out.
            if (!made.isEmpty()) result.add(made);
        }
        return result;
    }
}
