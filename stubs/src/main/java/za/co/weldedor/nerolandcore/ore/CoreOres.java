// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.ore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import za.co.weldedor.nerolandcore.registry.CoreEntry;

/**
 * Ores shared by the maker's mods, registered once under "nerolandcore": each ore block, its
 * block item and the material it yields. Mods alias these entries rather than register their own.
 */
public final class CoreOres {
    public static final CoreEntry<Block> HEMATITE_ORE = ore("hematite_ore", () -> CoreOres.RAW_HEMATITE.get());
    public static final CoreEntry<BlockItem> HEMATITE_ORE_ITEM = blockItem("hematite_ore", HEMATITE_ORE);
    public static final CoreEntry<Item> RAW_HEMATITE = material("raw_hematite");
    public static final CoreEntry<Block> ILMENITE_ORE = ore("ilmenite_ore", () -> CoreOres.RAW_ILMENITE.get());
    public static final CoreEntry<BlockItem> ILMENITE_ORE_ITEM = blockItem("ilmenite_ore", ILMENITE_ORE);
    public static final CoreEntry<Item> RAW_ILMENITE = material("raw_ilmenite");
    public static final CoreEntry<Block> CHEESE_ORE = ore("cheese_ore", () -> CoreOres.MOON_CHEESE.get());
    public static final CoreEntry<BlockItem> CHEESE_ORE_ITEM = blockItem("cheese_ore", CHEESE_ORE);
    public static final CoreEntry<Item> MOON_CHEESE = material("moon_cheese");
    public static final CoreEntry<Block> AMBER_SAP_ORE = ore("amber_sap_ore", () -> CoreOres.AMBER_SAP.get());
    public static final CoreEntry<BlockItem> AMBER_SAP_ORE_ITEM = blockItem("amber_sap_ore", AMBER_SAP_ORE);
    public static final CoreEntry<Item> AMBER_SAP = material("amber_sap");
    public static final CoreEntry<Block> VOIDGLASS_ORE = ore("voidglass_ore", () -> CoreOres.VOIDGLASS.get());
    public static final CoreEntry<BlockItem> VOIDGLASS_ORE_ITEM = blockItem("voidglass_ore", VOIDGLASS_ORE);
    public static final CoreEntry<Item> VOIDGLASS = material("voidglass");
    public static final CoreEntry<Block> BRINE_SALT_ORE = ore("brine_salt_ore", () -> CoreOres.BRINE_SALT.get());
    public static final CoreEntry<BlockItem> BRINE_SALT_ORE_ITEM = blockItem("brine_salt_ore", BRINE_SALT_ORE);
    public static final CoreEntry<Item> BRINE_SALT = material("brine_salt");
    public static final CoreEntry<Block> VENT_SULFIDE_ORE = ore("vent_sulfide_ore", () -> CoreOres.RAW_VENT_SULFIDE.get());
    public static final CoreEntry<BlockItem> VENT_SULFIDE_ORE_ITEM = blockItem("vent_sulfide_ore", VENT_SULFIDE_ORE);
    public static final CoreEntry<Item> RAW_VENT_SULFIDE = material("raw_vent_sulfide");
    public static final CoreEntry<Block> NEROSTEEL_ORE = ore("nerosteel_ore");
    public static final CoreEntry<BlockItem> NEROSTEEL_ORE_ITEM = blockItem("nerosteel_ore", NEROSTEEL_ORE);
    public static final CoreEntry<Block> NEROSIUM_ORE = ore("nerosium_ore");
    public static final CoreEntry<BlockItem> NEROSIUM_ORE_ITEM = blockItem("nerosium_ore", NEROSIUM_ORE);
    public static final CoreEntry<Block> XERTZ_QUARTZ_ORE = ore("xertz_quartz_ore", () -> CoreOres.XERTZ_QUARTZ.get());
    public static final CoreEntry<BlockItem> XERTZ_QUARTZ_ORE_ITEM = blockItem("xertz_quartz_ore", XERTZ_QUARTZ_ORE);
    public static final CoreEntry<Item> XERTZ_QUARTZ = material("xertz_quartz");
    public static final CoreEntry<Block> EUROPIUM_ORE = ore("europium_ore", () -> CoreOres.RAW_EUROPIUM.get());
    public static final CoreEntry<BlockItem> EUROPIUM_ORE_ITEM = blockItem("europium_ore", EUROPIUM_ORE);
    public static final CoreEntry<Item> RAW_EUROPIUM = material("raw_europium");

    static {
        // The library's ores are pickaxe-mineable: add them to the vanilla members, which Blocks
        // binds when it loads (so it is loaded first).
        List<Block> mineable = new ArrayList<>(List.of(Blocks.STONE));
        BuiltInRegistries.BLOCK.stream().filter(b -> b != Blocks.STONE
                && BuiltInRegistries.BLOCK.isInTag(BlockTags.MINEABLE_WITH_PICKAXE, b)).forEach(mineable::add);
        List.of(HEMATITE_ORE, ILMENITE_ORE, CHEESE_ORE, AMBER_SAP_ORE, VOIDGLASS_ORE, BRINE_SALT_ORE, VENT_SULFIDE_ORE,
                NEROSTEEL_ORE, NEROSIUM_ORE, XERTZ_QUARTZ_ORE, EUROPIUM_ORE).forEach(e -> mineable.add(e.get()));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.MINEABLE_WITH_PICKAXE, mineable);
    }

    private CoreOres() {
    }

    /** An ore that drops itself (nerosteel, nerosium: smelted whole). */
    private static CoreEntry<Block> ore(String path) {
        return ore(path, null);
    }

    /** An ore whose loot is its material, or the ore itself under Silk Touch. */
    private static CoreEntry<Block> ore(String path, Supplier<Item> material) {
        return CoreEntry.register(BuiltInRegistries.BLOCK, path, key -> new Block(BlockBehaviour.Properties.of().setId(key)
                .strength(3.0F, 3.0F).requiresCorrectToolForDrops()) {
            @Override
            protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
                List<ItemStack> own = super.getDrops(state, params);
                return material == null || own.isEmpty() || silkTouch(params) ? own : List.of(new ItemStack(material.get()));
            }
        });
    }

    private static boolean silkTouch(LootParams.Builder params) {
        ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
        return tool != null && !tool.isEmpty() && params.getLevel().registryAccess().lookup(Registries.ENCHANTMENT)
                .flatMap(r -> r.get(Enchantments.SILK_TOUCH))
                .map(silk -> EnchantmentHelper.getItemEnchantmentLevel(silk, tool) > 0).orElse(false);
    }

    private static CoreEntry<BlockItem> blockItem(String path, CoreEntry<Block> block) {
        return CoreEntry.register(BuiltInRegistries.ITEM, path, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    private static CoreEntry<Item> material(String path) {
        return CoreEntry.register(BuiltInRegistries.ITEM, path, key -> new Item(new Item.Properties().setId(key)));
    }
}
