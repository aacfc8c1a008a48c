/*
 * Declares Europa's blocks, block items, plain items, a brine bucket and three mob types with
 * spawn eggs as static final registry entries, plus entries taken over from CoreOres. Every entry
 * is created by a field initializer, so the registrations with ModBlocks.BLOCKS, ModItems.ITEMS
 * and ModEntities.ENTITY_TYPES happen in declaration order when the class is initialized. Block
 * items read the block fields declared above them, and spawn eggs read their entity-type fields in
 * the same way. The block, blockItem and item helpers all build properties with the registry id
 * already set, and creativeContents gathers the item-like entries into one list.
 */
package za.co.weldedor.nerospace.world.planet.europa;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.block.rules.VentBloomRules;
import za.co.weldedor.nerospace.item.NerospaceSpawnEggItem;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.registry.RegistrationProvider.RegistryEntry;
import za.co.weldedor.nerospace.world.planet.europa.block.BrineBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.CryoventBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.DeuteriumIceBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.EuropiumLampBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.GripIceBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.HydrothermalVentBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.MeltingIceBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.OxidantIceBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.PenitenteBladeBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.RaftIceBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.SeepSaltBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.ShellIceBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.SmokerChimneyBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.TubeMatBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.WarmBasaltBlock;
import za.co.weldedor.nerospace.world.planet.europa.entity.LanternDrifter;
import za.co.weldedor.nerospace.world.planet.europa.entity.ShellSkater;
import za.co.weldedor.nerospace.world.planet.europa.entity.VentRay;

/** Europa content: blocks, items and fauna. */
public final class EuropaContent {
    /**
     * Private so the class is never instantiated; it only holds static entries.
     */
    private EuropaContent() {}

    /**
     * Deliberately empty: calling any static method forces class initialization, which runs every
     * field initializer below and so performs all of this class's registrations.
     */
    public static void init() {}

    // --- Surface ice and salt ---
    public static final RegistryEntry<MeltingIceBlock> EUROPA_ICE = block("europa_ice", MeltingIceBlock::new,
            props -> props.mapColor(MapColor.SNOW).strength(0.8F, 0.8F).sound(SoundType.GLASS));
    /**
     * In strength(a, b), the first value is destroy time and the second is explosion resistance,
     * so chaos ice breaks and resists blasts equally at 1.0.
     */
    public static final RegistryEntry<RaftIceBlock> CHAOS_ICE = block("chaos_ice", RaftIceBlock::new,
            props -> props.mapColor(MapColor.WOOL).strength(1.0F, 1.0F).sound(SoundType.GLASS));
    /**
     * The walk speed multiplier comes from GripIceBlock.SPEED, so changing that constant changes
     * movement on this block. requiresCorrectToolForDrops means breaking it with the wrong tool
     * yields nothing.
     */
    public static final RegistryEntry<GripIceBlock> CUT_EUROPA_ICE = block("cut_europa_ice", GripIceBlock::new,
            props -> props.mapColor(MapColor.ICE).strength(1.5F, 3.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS).speedFactor(GripIceBlock.SPEED));
    /**
     * A plain Block with no custom behaviour; it differs from cut ice only in having no speed
     * factor.
     */
    public static final RegistryEntry<Block> EUROPA_ICE_BRICKS = block("europa_ice_bricks", Block::new,
            props -> props.mapColor(MapColor.ICE).strength(1.5F, 3.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS));
    /**
     * Uses the sand sound rather than glass, unlike the ice blocks around it.
     */
    public static final RegistryEntry<SeepSaltBlock> LINEAE_SALT = block("lineae_salt", SeepSaltBlock::new,
            props -> props.mapColor(MapColor.TERRACOTTA_RED).strength(0.9F, 0.9F).sound(SoundType.SAND));
    /**
     * noOcclusion keeps this thin, weak block from hiding the faces of neighbouring blocks or
     * being treated as a full cube for rendering.
     */
    public static final RegistryEntry<PenitenteBladeBlock> PENITENTE_BLADE = block("penitente_blade",
            PenitenteBladeBlock::new, props -> props.mapColor(MapColor.SNOW).strength(0.4F, 0.4F)
                    .sound(SoundType.GLASS).noOcclusion());
    /**
     * At 2.0 destroy time and 4.0 resistance, this is the toughest of the surface ices above.
     */
    public static final RegistryEntry<ShellIceBlock> SHELL_ICE = block("shell_ice", ShellIceBlock::new,
            props -> props.mapColor(MapColor.LAPIS).strength(2.0F, 4.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS));

    // --- Vents and vent basalt ---
    public static final RegistryEntry<CryoventBlock> CRYOVENT = block("cryovent", CryoventBlock::new,
            props -> props.mapColor(MapColor.SNOW).strength(2.5F, 6.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS));
    /**
     * Light is computed per block state by HydrothermalVentBlock::light, so brightness can change
     * with the block's state. At 3.0 destroy time it is harder to break than the basalt family.
     */
    public static final RegistryEntry<HydrothermalVentBlock> HYDROTHERMAL_VENT = block("hydrothermal_vent",
            HydrothermalVentBlock::new, props -> props.mapColor(MapColor.COLOR_BLACK).strength(3.0F, 9.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.BASALT)
                    .lightLevel(HydrothermalVentBlock::light));
    /**
     * Vent basalt and its two decorative variants below share 2.0 destroy time and 9.0 resistance.
     * Only this one uses a custom block class.
     */
    public static final RegistryEntry<WarmBasaltBlock> VENT_BASALT = block("vent_basalt", WarmBasaltBlock::new,
            props -> props.mapColor(MapColor.COLOR_BLACK).strength(2.0F, 9.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.BASALT));
    /**
     * A plain Block sharing vent basalt's strength and sound.
     */
    public static final RegistryEntry<Block> POLISHED_VENT_BASALT = block("polished_vent_basalt", Block::new,
            props -> props.mapColor(MapColor.COLOR_BLACK).strength(2.0F, 9.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.BASALT));
    /**
     * Same properties as polished vent basalt; only the id differs.
     */
    public static final RegistryEntry<Block> VENT_BASALT_BRICKS = block("vent_basalt_bricks", Block::new,
            props -> props.mapColor(MapColor.COLOR_BLACK).strength(2.0F, 9.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.BASALT));

    // --- Tube mats and smoker chimneys ---
    public static final RegistryEntry<TubeMatBlock> TUBE_MAT = block("tube_mat", TubeMatBlock::new,
            props -> props.mapColor(MapColor.COLOR_CYAN).strength(0.2F, 0.2F).sound(SoundType.WET_GRASS)
                    .lightLevel(state -> VentBloomRules.LIGHT).noOcclusion());
    /**
     * Needs the correct tool for drops, unlike the fragile tube mat it is grouped with.
     */
    public static final RegistryEntry<SmokerChimneyBlock> SMOKER_CHIMNEY = block("smoker_chimney",
            SmokerChimneyBlock::new, props -> props.mapColor(MapColor.COLOR_BLACK).strength(1.5F, 6.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.BASALT));

    // --- Resource ices, ores and lamp ---
    public static final RegistryEntry<DeuteriumIceBlock> DEUTERIUM_ICE = block("deuterium_ice", DeuteriumIceBlock::new,
            props -> props.mapColor(MapColor.LAPIS).strength(3.0F, 3.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS).lightLevel(state -> 3));
    /**
     * Matches deuterium ice's 3.0 strength but gives no light level.
     */
    public static final RegistryEntry<OxidantIceBlock> OXIDANT_ICE = block("oxidant_ice", OxidantIceBlock::new,
            props -> props.mapColor(MapColor.SNOW).strength(3.0F, 3.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS));
    /**
     * These three ore blocks come from CoreOres through RegistrationProvider.alias rather than
     * from block(), so no path or properties are given here.
     */
    public static final RegistryEntry<Block> BRINE_SALT_ORE = RegistrationProvider.alias(CoreOres.BRINE_SALT_ORE);
    public static final RegistryEntry<Block> VENT_SULFIDE_ORE = RegistrationProvider.alias(CoreOres.VENT_SULFIDE_ORE);
    public static final RegistryEntry<Block> EUROPIUM_ORE = RegistrationProvider.alias(CoreOres.EUROPIUM_ORE);
    /**
     * Like the hydrothermal vent, brightness is chosen per state by EuropiumLampBlock::light.
     */
    public static final RegistryEntry<EuropiumLampBlock> EUROPIUM_LAMP = block("europium_lamp", EuropiumLampBlock::new,
            props -> props.mapColor(MapColor.COLOR_RED).strength(0.6F, 0.6F).sound(SoundType.GLASS)
                    .lightLevel(EuropiumLampBlock::light));

    // Brine pops instead of being pushed.
    private static final PushReaction BREAKS_WHEN_PUSHED = PushReaction.DESTROY;

    // Brine fluid block: no collision, no loot, no block item.
    public static final RegistryEntry<BrineBlock> BRINE =
            blockNoItem("brine", BrineBlock::new, props -> props.mapColor(MapColor.WARPED_STEM)
                    .strength(100.0F, 100.0F).noCollision().replaceable().noLootTable()
                    .noOcclusion().pushReaction(BREAKS_WHEN_PUSHED).sound(SoundType.EMPTY));

    // --- Items ---
    public static final RegistryEntry<BlockItem> EUROPA_ICE_ITEM = blockItem("europa_ice", EUROPA_ICE);
    /**
     * Each block item reuses its block's path as its own id. For example, "chaos_ice" is
     * registered in ModItems.ITEMS as a BlockItem wrapping CHAOS_ICE.
     */
    public static final RegistryEntry<BlockItem> CHAOS_ICE_ITEM = blockItem("chaos_ice", CHAOS_ICE);
    public static final RegistryEntry<BlockItem> CUT_EUROPA_ICE_ITEM = blockItem("cut_europa_ice", CUT_EUROPA_ICE);
    public static final RegistryEntry<BlockItem> EUROPA_ICE_BRICKS_ITEM =
            blockItem("europa_ice_bricks", EUROPA_ICE_BRICKS);
    public static final RegistryEntry<BlockItem> LINEAE_SALT_ITEM = blockItem("lineae_salt", LINEAE_SALT);
    public static final RegistryEntry<BlockItem> PENITENTE_BLADE_ITEM =
            blockItem("penitente_blade", PENITENTE_BLADE);
    /**
     * Ordering matters: each of these fields reads a block field declared above, so the block
     * entries must already be assigned.
     */
    public static final RegistryEntry<BlockItem> SHELL_ICE_ITEM = blockItem("shell_ice", SHELL_ICE);
    public static final RegistryEntry<BlockItem> CRYOVENT_ITEM = blockItem("cryovent", CRYOVENT);
    public static final RegistryEntry<BlockItem> HYDROTHERMAL_VENT_ITEM =
            blockItem("hydrothermal_vent", HYDROTHERMAL_VENT);
    public static final RegistryEntry<BlockItem> VENT_BASALT_ITEM = blockItem("vent_basalt", VENT_BASALT);
    public static final RegistryEntry<BlockItem> POLISHED_VENT_BASALT_ITEM =
            blockItem("polished_vent_basalt", POLISHED_VENT_BASALT);
    public static final RegistryEntry<BlockItem> VENT_BASALT_BRICKS_ITEM =
            blockItem("vent_basalt_bricks", VENT_BASALT_BRICKS);
    public static final RegistryEntry<BlockItem> TUBE_MAT_ITEM = blockItem("tube_mat", TUBE_MAT);
    public static final RegistryEntry<BlockItem> SMOKER_CHIMNEY_ITEM = blockItem("smoker_chimney", SMOKER_CHIMNEY);
    public static final RegistryEntry<BlockItem> DEUTERIUM_ICE_ITEM = blockItem("deuterium_ice", DEUTERIUM_ICE);
    public static final RegistryEntry<BlockItem> OXIDANT_ICE_ITEM = blockItem("oxidant_ice", OXIDANT_ICE);
    /**
     * The ore block items are CoreOres entries reached through alias, matching the aliased ore
     * blocks above.
     */
    public static final RegistryEntry<BlockItem> BRINE_SALT_ORE_ITEM = RegistrationProvider.alias(CoreOres.BRINE_SALT_ORE_ITEM);
    public static final RegistryEntry<BlockItem> VENT_SULFIDE_ORE_ITEM = RegistrationProvider.alias(CoreOres.VENT_SULFIDE_ORE_ITEM);
    public static final RegistryEntry<BlockItem> EUROPIUM_ORE_ITEM = RegistrationProvider.alias(CoreOres.EUROPIUM_ORE_ITEM);
    public static final RegistryEntry<BlockItem> EUROPIUM_LAMP_ITEM = blockItem("europium_lamp", EUROPIUM_LAMP);
    /**
     * A plain Item with default properties apart from its id; any behaviour for it is not set
     * here.
     */
    public static final RegistryEntry<Item> DEUTERIUM_SHARD = item("deuterium_shard", Item::new);
    public static final RegistryEntry<Item> DEUTERIUM_CELL = item("deuterium_cell", Item::new);
    public static final RegistryEntry<Item> OXIDANT_CRYSTAL = item("oxidant_crystal", Item::new);
    /**
     * The ore drops are aliases of CoreOres items, so Europa declares no item ids of its own for
     * them.
     */
    public static final RegistryEntry<Item> BRINE_SALT = RegistrationProvider.alias(CoreOres.BRINE_SALT);
    public static final RegistryEntry<Item> RAW_VENT_SULFIDE = RegistrationProvider.alias(CoreOres.RAW_VENT_SULFIDE);
    public static final RegistryEntry<Item> RAW_EUROPIUM = RegistrationProvider.alias(CoreOres.RAW_EUROPIUM);

    /**
     * stacksTo(1) limits a stack to one bucket, and craftRemainder(BUCKET) leaves an empty bucket
     * in the grid when it is used in a recipe.
     */
    public static final RegistryEntry<BrineBucketItem> BRINE_BUCKET = ModItems.ITEMS.register("brine_bucket",
            id -> new BrineBucketItem(new Item.Properties().setId(id).stacksTo(1)
                    .craftRemainder(net.minecraft.world.item.Items.BUCKET)));

    // Fauna, each with a spawn egg.
    public static final RegistryEntry<net.minecraft.world.entity.EntityType<LanternDrifter>> LANTERN_DRIFTER =
            ModEntities.ENTITY_TYPES.register("lantern_drifter",
                    id -> net.minecraft.world.entity.EntityType.Builder.of(LanternDrifter::new,
                                    net.minecraft.world.entity.MobCategory.WATER_AMBIENT)
                            .sized(0.5F, 0.6F).eyeHeight(0.3F).clientTrackingRange(6)
                            .build(id));
    /**
     * The egg receives the entity-type entry itself, not a resolved EntityType, so LANTERN_DRIFTER
     * must be declared above it.
     */
    public static final RegistryEntry<Item> LANTERN_DRIFTER_SPAWN_EGG = ModItems.ITEMS.register(
            "lantern_drifter_spawn_egg", id -> new NerospaceSpawnEggItem(
                    new Item.Properties().setId(id), LANTERN_DRIFTER));

    /**
     * sized(1.4, 0.4) makes the ray wide and flat, and its eye sits at half of its 0.4 height. The
     * tracking range is measured in chunks, so clients track it out to 8.
     */
    public static final RegistryEntry<net.minecraft.world.entity.EntityType<VentRay>> VENT_RAY =
            ModEntities.ENTITY_TYPES.register("vent_ray",
                    id -> net.minecraft.world.entity.EntityType.Builder.of(VentRay::new,
                                    net.minecraft.world.entity.MobCategory.WATER_CREATURE)
                            .sized(1.4F, 0.4F).eyeHeight(0.2F).clientTrackingRange(8)
                            .build(id));
    /**
     * Paired with VENT_RAY in the same way the lantern drifter egg is paired with its type.
     */
    public static final RegistryEntry<Item> VENT_RAY_SPAWN_EGG = ModItems.ITEMS.register(
            "vent_ray_spawn_egg", id -> new NerospaceSpawnEggItem(
                    new Item.Properties().setId(id), VENT_RAY));

    /**
     * Uses the CREATURE category, unlike the two WATER_ categories used by the other mobs.
     */
    public static final RegistryEntry<net.minecraft.world.entity.EntityType<ShellSkater>> SHELL_SKATER =
            ModEntities.ENTITY_TYPES.register("shell_skater",
                    id -> net.minecraft.world.entity.EntityType.Builder.of(ShellSkater::new,
                                    net.minecraft.world.entity.MobCategory.CREATURE)
                            .sized(0.7F, 0.5F).eyeHeight(0.35F).clientTrackingRange(8)
                            .build(id));
    /**
     * References SHELL_SKATER, which is declared just above.
     */
    public static final RegistryEntry<Item> SHELL_SKATER_SPAWN_EGG = ModItems.ITEMS.register(
            "shell_skater_spawn_egg", id -> new NerospaceSpawnEggItem(
                    new Item.Properties().setId(id), SHELL_SKATER));

    /** Creative tab contents for Europa. */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // List.of returns an immutable list in this order and throws NullPointerException on a
        // null element. It is safe to call only after class initialization has assigned every
        // field, which invoking this static method guarantees.
        return List.of(EUROPA_ICE_ITEM, CHAOS_ICE_ITEM, CUT_EUROPA_ICE_ITEM, EUROPA_ICE_BRICKS_ITEM,
                LINEAE_SALT_ITEM, PENITENTE_BLADE_ITEM, SHELL_ICE_ITEM, BRINE_BUCKET,
                CRYOVENT_ITEM, HYDROTHERMAL_VENT_ITEM, VENT_BASALT_ITEM, POLISHED_VENT_BASALT_ITEM,
                VENT_BASALT_BRICKS_ITEM, TUBE_MAT_ITEM, SMOKER_CHIMNEY_ITEM,
                DEUTERIUM_ICE_ITEM, OXIDANT_ICE_ITEM, BRINE_SALT_ORE_ITEM, VENT_SULFIDE_ORE_ITEM,
                DEUTERIUM_SHARD, DEUTERIUM_CELL, OXIDANT_CRYSTAL,
                BRINE_SALT, RAW_VENT_SULFIDE, EUROPIUM_ORE_ITEM, RAW_EUROPIUM, EUROPIUM_LAMP_ITEM);
    }

    /**
     * Creates fresh properties, sets the id first, then applies settings and hands the result to
     * factory. The block constructor therefore always receives properties that already carry their
     * registry id.
     */
    private static <B extends Block> RegistryEntry<B> block(String path, Function<BlockBehaviour.Properties, B> factory,
            UnaryOperator<BlockBehaviour.Properties> settings) {
        // Every block in this class goes through this call, including those declared with
        // blockNoItem.
        return ModBlocks.BLOCKS.register(path,
                id -> factory.apply(settings.apply(BlockBehaviour.Properties.of().setId(id))));
    }

    /** A block registered without a block item. */
    private static <B extends Block> RegistryEntry<B> blockNoItem(String path,
            Function<BlockBehaviour.Properties, B> factory,
            UnaryOperator<BlockBehaviour.Properties> settings) {
        // Identical to block(); the lack of an item comes only from nothing calling blockItem for
        // blocks declared this way.
        return block(path, factory, settings);
    }

    /**
     * The path is passed separately from the block, so an item id could differ from its block's
     * id; each caller here uses the same string for both.
     */
    private static RegistryEntry<BlockItem> blockItem(String path, RegistryEntry<? extends Block> block) {
        // block.get() runs inside the factory lambda, not when the field initializer runs, so the
        // block entry must be resolvable by the time the item registry invokes this factory.
        return ModItems.ITEMS.register(path, id ->
                new BlockItem(block.get(), new Item.Properties().setId(id)));
    }

    /**
     * Used for items with no block; the factory gets properties carrying only the id, as with
     * Item::new for the shards, cell and crystal.
     */
    private static <I extends Item> RegistryEntry<I> item(String path, Function<Item.Properties, I> factory) {
        // Like block(), this sets the id before the factory sees the properties.
        return ModItems.ITEMS.register(path, id -> factory.apply(new Item.Properties().setId(id)));
    }
}
