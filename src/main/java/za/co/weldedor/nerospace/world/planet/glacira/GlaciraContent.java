/*
 * Registers Glacira's six blocks, a block item for each, and two plain items, all as static fields
 * whose initializers run when the class is first loaded, which calling init() brings about. Every
 * registration passes a factory that receives the registry key, and the props and item helpers
 * stamp that key into the properties through setId. Each block item looks up its block with get()
 * inside its own factory, so the block entry has to be resolvable by the time the item is built.
 * creativeContents hands these entries, plus three shared glacite entries from ModItems, to the
 * creative tab builder.
 */
package za.co.weldedor.nerospace.world.planet.glacira;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.block.ClockLitBlock;
import za.co.weldedor.nerospace.block.CrystalStageBlock;
import za.co.weldedor.nerospace.block.MethaneIceBlock;
import za.co.weldedor.nerospace.block.rules.AuroraRules;
import za.co.weldedor.nerospace.block.rules.CryoIceRules;
import za.co.weldedor.nerospace.block.rules.CrystalStageRules;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.planet.glacira.block.AuroraStoneBlock;
import za.co.weldedor.nerospace.world.planet.glacira.block.FrostCrystalClusterBlock;
import za.co.weldedor.nerospace.world.planet.glacira.block.FrozenGeyserBlock;

/**
 * Glacira's surface set: the frozen ground, the crystal the diamond-dust storm feeds, and the items
 * it yields. Every block sets its id at construction.
 *
 * <p>The packed cryo-ice ground is slippery, using the shared {@link CryoIceRules#friction() friction}.
 */
public final class GlaciraContent {

    /*
     * Blocks.
     */
    public static final RegistrationProvider.RegistryEntry<Block> PERMAFROST = ModBlocks.BLOCKS.register("permafrost",
            key -> new Block(props(key)
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(2.0F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.DEEPSLATE)));

    /** The ground itself: ice solid enough to stand on and slick enough that you slide. */
    public static final RegistrationProvider.RegistryEntry<Block> PACKED_CRYO_ICE = ModBlocks.BLOCKS.register("packed_cryo_ice",
            key -> new Block(props(key)
                    .mapColor(MapColor.ICE)
                    .strength(2.8F, 2.8F)
                    .friction(CryoIceRules.friction())
                    .sound(SoundType.GLASS)));

    /** Gives light level 8 while lit. */
    public static final RegistrationProvider.RegistryEntry<AuroraStoneBlock> AURORA_STONE = ModBlocks.BLOCKS.register("aurora_stone",
            key -> new AuroraStoneBlock(props(key)
                    .mapColor(MapColor.COLOR_CYAN)
                    .strength(1.5F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)
                    .randomTicks()
                    .lightLevel(s -> s.getValue(ClockLitBlock.LIT) ? AuroraRules.LIGHT : 0)));

    /**
     * randomTicks() puts the block in the level's random tick sweep, as with aurora stone above;
     * permafrost, packed cryo ice, the crystal cluster and methane ice leave it off.
     */
    public static final RegistrationProvider.RegistryEntry<FrozenGeyserBlock> FROZEN_GEYSER = ModBlocks.BLOCKS.register("frozen_geyser",
            key -> new FrozenGeyserBlock(props(key)
                    .mapColor(MapColor.COLOR_BLUE)
                    .strength(1.5F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)
                    .randomTicks()));

    /* Light follows the crystal's growth stage. */
    public static final RegistrationProvider.RegistryEntry<FrostCrystalClusterBlock> FROST_CRYSTAL_CLUSTER =
            ModBlocks.BLOCKS.register("frost_crystal_cluster", key -> new FrostCrystalClusterBlock(props(key)
                    .mapColor(MapColor.ICE)
                    .strength(1.5F, 1.5F)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .noOcclusion()
                    .lightLevel(s -> CrystalStageRules.light(s.getValue(CrystalStageBlock.STAGE)))));

    /**
     * Hardness 3.0 with blast resistance 1.0 makes this the slowest block here to mine, yet the
     * weakest of them all against explosions.
     */
    public static final RegistrationProvider.RegistryEntry<MethaneIceBlock> METHANE_ICE = ModBlocks.BLOCKS.register("methane_ice",
            key -> new MethaneIceBlock(props(key)
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(3.0F, 1.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS)));

    /*
     * Items.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> PERMAFROST_ITEM = blockItem("permafrost", PERMAFROST);
    /**
     * Each block item takes the same name as its block. These fields sit after every block field,
     * so by textual static initialization order each block entry already exists when the item that
     * wraps it is registered.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> PACKED_CRYO_ICE_ITEM = blockItem("packed_cryo_ice", PACKED_CRYO_ICE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> AURORA_STONE_ITEM = blockItem("aurora_stone", AURORA_STONE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> FROZEN_GEYSER_ITEM = blockItem("frozen_geyser", FROZEN_GEYSER);
    public static final RegistrationProvider.RegistryEntry<BlockItem> FROST_CRYSTAL_CLUSTER_ITEM =
            blockItem("frost_crystal_cluster", FROST_CRYSTAL_CLUSTER);
    public static final RegistrationProvider.RegistryEntry<BlockItem> METHANE_ICE_ITEM = blockItem("methane_ice", METHANE_ICE);

    /**
     * Plain items with no block behind them; both appear in the creative list below.
     */
    public static final RegistrationProvider.RegistryEntry<Item> FROST_SHARD = item("frost_shard");
    public static final RegistrationProvider.RegistryEntry<Item> METHANE_CRYSTAL = item("methane_crystal");

    /**
     * The private constructor keeps outside code from creating instances, since every entry is
     * static.
     */
    private GlaciraContent() {
    }

    /** Called once to force class init, which registers the entries above. */
    public static void init() {
    }

    /**
     * This planet's creative-tab contributions, as live deferred-holder suppliers, resolved when the
     * tab is built.
     */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // A fresh list is built on each call, and only an unmodifiable view of it is returned, so
        // the tab builder cannot change it.
        List<Supplier<? extends ItemLike>> out = new ArrayList<>();
        out.add(PERMAFROST_ITEM);
        out.add(PACKED_CRYO_ICE_ITEM);
        out.add(AURORA_STONE_ITEM);
        out.add(FROZEN_GEYSER_ITEM);
        out.add(FROST_CRYSTAL_CLUSTER_ITEM);
        out.add(METHANE_ICE_ITEM);
        /* The glacite ore and block are registered in the shared ModItems. */
        out.add(ModItems.GLACITE_ORE_ITEM);
        out.add(ModItems.GLACITE_BLOCK_ITEM);
        out.add(FROST_SHARD);
        out.add(METHANE_CRYSTAL);
        // With ModItems.GLACITE added last, the list holds 11 entries: six block items, the two
        // shared glacite block items, and three plain items.
        out.add(ModItems.GLACITE);
        return Collections.unmodifiableList(out);
    }

    private static BlockBehaviour.Properties props(ResourceKey<Block> key) {
        // Properties.of() starts from default block properties and binds the registry key; each
        // block field then chains its own map colour, strength, sound and so on onto this.
        return BlockBehaviour.Properties.of().setId(key);
    }

    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name,
                                                      RegistrationProvider.RegistryEntry<? extends Block> block) {
        // block.get() runs inside the factory lambda, not in this method's body, so the block is
        // looked up only when the registry invokes the factory.
        return ModItems.ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    private static RegistrationProvider.RegistryEntry<Item> item(String name) {
        // Only the id is set on the item properties; everything else stays at the platform
        // defaults.
        return ModItems.ITEMS.register(name, key -> new Item(new Item.Properties().setId(key)));
    }
}
