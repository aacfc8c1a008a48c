/*
 * Registers Nyxara's blocks, their block items, plain items, the Dusk Moth entity type with its
 * spawn egg, and a biome-source codec, each as a static RegistryEntry created while the class
 * initializes. Each block factory builds its properties from props(key). For several crystals it
 * also adds a lightLevel function that reads a block-state property and passes it to a rule class,
 * so the light follows the state. Block items are made by blockItem from the block entries above
 * them, and creativeContents gathers the block items and items into one fixed list. Calling init()
 * loads the class and runs every registration in field order.
 */
package za.co.weldedor.nerospace.world.planet.nyxara;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.block.GravityOverrideBlock;
import za.co.weldedor.nerospace.block.LightAbsorbingBlock;
import za.co.weldedor.nerospace.block.WeatherFlipBlock;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules;
import za.co.weldedor.nerospace.block.rules.ClusterLootRules;
import za.co.weldedor.nerospace.block.rules.FootglowRules;
import za.co.weldedor.nerospace.block.rules.HushRules;
import za.co.weldedor.nerospace.block.rules.PrismBeamRules;
import za.co.weldedor.nerospace.block.rules.SkySoakRules;
import za.co.weldedor.nerospace.block.rules.SpireChimeRules;
import za.co.weldedor.nerospace.block.rules.StarlitRules;
import za.co.weldedor.nerospace.block.rules.WarmthRules;
import za.co.weldedor.nerospace.item.NerospaceSpawnEggItem;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.registry.RegistrationProvider.RegistryEntry;
import za.co.weldedor.nerospace.world.planet.nyxara.block.BuddingNyxCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.CrazedCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.CrystalSpireBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.MirrorCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.NyxCrystalClusterBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.NyxPrismBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.RoseCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.ShadowLichenBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.ShardDriftBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.SmokeCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.TwilightCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.block.VoidCrystalBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.entity.DuskMoth;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBiomeSource;

/**
 * Nyxara content: blocks, block items, items, the Dusk Moth entity and the
 * {@code nerospace:fixed_x} biome-source codec.
 */
public final class NyxaraContent {
    /**
     * Registry provider for biome-source codecs under the nerospace namespace. It must stay
     * declared before FIXED_X, because static fields initialize in textual order and FIXED_X
     * registers through it.
     */
    public static final RegistrationProvider<MapCodec<? extends BiomeSource>> BIOME_SOURCES = RegistrationProvider.get(Registries.BIOME_SOURCE, "nerospace");
    /**
     * Registers the existing FixedXBiomeSource.CODEC under fixed_x; the factory ignores the key it
     * receives and hands back that same codec instance.
     */
    public static final RegistryEntry<MapCodec<FixedXBiomeSource>> FIXED_X = BIOME_SOURCES.register("fixed_x", key -> FixedXBiomeSource.CODEC);

    // Push reaction for small blocks that should break rather than move.
    private static final PushReaction BREAKS_WHEN_PUSHED = PushReaction.DESTROY;

    /**
     * Private constructor: the class only holds static entries and helpers, and nothing here
     * creates an instance.
     */
    private NyxaraContent() {
    }

    /**
     * Has no body; calling it forces the class to initialize, which runs each static field
     * initializer in this class and so performs all the register calls.
     */
    public static void init() {
    }

    /* --------------------------------------------------------------------- */
    /* Blocks                                                                */
    /* --------------------------------------------------------------------- */

    public static final RegistryEntry<LightAbsorbingBlock> NYX_STONE = ModBlocks.BLOCKS.register("nyx_stone",
            key -> new LightAbsorbingBlock(props(key).mapColor(MapColor.COLOR_PURPLE)
                    .strength(2.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));

    /**
     * Light is computed per block state: the FLARING property from WeatherFlipBlock goes through
     * WarmthRules.light, so the emitted light changes whenever that property flips.
     */
    public static final RegistryEntry<WeatherFlipBlock> DAWNBAND_STONE = ModBlocks.BLOCKS.register("dawnband_stone",
            key -> new WeatherFlipBlock(props(key).mapColor(MapColor.COLOR_ORANGE).strength(2.0F, 6.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.STONE)
                    .lightLevel(s -> WarmthRules.light(s.getValue(WeatherFlipBlock.FLARING)))));

    /**
     * Replaceable and without collision, so it can be walked through and placed over; randomTicks
     * lets ShadowLichenBlock receive random ticks. The single-argument strength(0.2F) uses that
     * value for both hardness and blast resistance.
     */
    public static final RegistryEntry<ShadowLichenBlock> SHADOW_LICHEN = ModBlocks.BLOCKS.register("shadow_lichen",
            key -> new ShadowLichenBlock(props(key).mapColor(MapColor.COLOR_BLACK).replaceable().noCollision()
                    .strength(0.2F).sound(SoundType.GLOW_LICHEN).randomTicks()));

    /**
     * Emits a fixed light level of 10 in every state, and noOcclusion keeps it from hiding the
     * faces of neighbouring blocks. Hardness and blast resistance are both 1.5.
     */
    public static final RegistryEntry<VoidCrystalBlock> VOID_CRYSTAL = ModBlocks.BLOCKS.register("void_crystal",
            key -> new VoidCrystalBlock(props(key).mapColor(MapColor.COLOR_PURPLE).noOcclusion()
                    .strength(1.5F, 1.5F).requiresCorrectToolForDrops().sound(SoundType.AMETHYST)
                    .lightLevel(s -> 10)));

    /**
     * Takes its entry from CoreOres through RegistrationProvider.alias rather than registering
     * through ModBlocks.BLOCKS like the neighbouring blocks.
     */
    public static final RegistryEntry<Block> VOIDGLASS_ORE = RegistrationProvider.alias(CoreOres.VOIDGLASS_ORE);

    /**
     * The second constructor argument, BlockGravityRules.Kind.SHARD, selects the gravity kind
     * handed to GravityOverrideBlock. The block also random-ticks and gives a constant light of 5.
     */
    public static final RegistryEntry<GravityOverrideBlock> GRAVITY_SHARD_BLOCK = ModBlocks.BLOCKS.register("gravity_shard_block",
            key -> new GravityOverrideBlock(props(key).mapColor(MapColor.COLOR_MAGENTA).noOcclusion()
                    .strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.AMETHYST)
                    .lightLevel(s -> 5).randomTicks(), BlockGravityRules.Kind.SHARD));

    /**
     * The only block built here from a vanilla class, HalfTransparentBlock, with no custom
     * behaviour; that is why its entry is typed RegistryEntry<Block>.
     */
    public static final RegistryEntry<Block> SUNGLASS_CRYSTAL = ModBlocks.BLOCKS.register("sunglass_crystal",
            key -> new HalfTransparentBlock(props(key).mapColor(MapColor.SAND).noOcclusion()
                    .strength(1.5F, 3.0F).requiresCorrectToolForDrops().sound(SoundType.AMETHYST)));

    /**
     * At 0.6 hardness and resistance, the weakest of the blocks here that need the correct tool to
     * drop, and it uses glass rather than amethyst sound.
     */
    public static final RegistryEntry<CrazedCrystalBlock> CRAZED_CRYSTAL =
            ModBlocks.BLOCKS.register("crazed_crystal", key -> new CrazedCrystalBlock(props(key)
                    .mapColor(MapColor.SNOW).noOcclusion().strength(0.6F, 0.6F)
                    .requiresCorrectToolForDrops().sound(SoundType.GLASS)));

    // Shard Drift — replaceable ground cover that breaks when pushed.
    public static final RegistryEntry<ShardDriftBlock> SHARD_DRIFT =
            ModBlocks.BLOCKS.register("shard_drift", key -> new ShardDriftBlock(props(key)
                    .mapColor(MapColor.SAND).replaceable().strength(0.2F, 0.2F)
                    .sound(SoundType.AMETHYST).forceSolidOff().pushReaction(BREAKS_WHEN_PUSHED)));

    // Twilight Crystal — light level follows its GLOW state.
    public static final RegistryEntry<TwilightCrystalBlock> TWILIGHT_CRYSTAL =
            ModBlocks.BLOCKS.register("twilight_crystal", key -> new TwilightCrystalBlock(props(key)
                    .mapColor(MapColor.COLOR_PURPLE).noOcclusion().strength(1.5F, 3.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.AMETHYST)
                    .lightLevel(s -> SkySoakRules.light(s.getValue(TwilightCrystalBlock.GLOW)))));

    // Rose Crystal — glows while LIT.
    public static final RegistryEntry<RoseCrystalBlock> ROSE_CRYSTAL =
            ModBlocks.BLOCKS.register("rose_crystal", key -> new RoseCrystalBlock(props(key)
                    .mapColor(MapColor.COLOR_PINK).noOcclusion().strength(1.5F, 3.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.AMETHYST)
                    .lightLevel(s -> FootglowRules.light(s.getValue(RoseCrystalBlock.LIT)))));

    /**
     * Light comes from the constant SpireChimeRules.LIGHT. Unlike the state-driven crystals, every
     * spire state emits the same level.
     */
    public static final RegistryEntry<CrystalSpireBlock> CRYSTAL_SPIRE =
            ModBlocks.BLOCKS.register("crystal_spire", key -> new CrystalSpireBlock(props(key)
                    .mapColor(MapColor.COLOR_PURPLE).strength(2.0F, 6.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.AMETHYST).noOcclusion()
                    .lightLevel(s -> SpireChimeRules.LIGHT)));

    // Nyx Prism — glows while flaring; its beam is probed in NyxaraCrystalHazards.
    public static final RegistryEntry<NyxPrismBlock> NYX_PRISM =
            ModBlocks.BLOCKS.register("nyx_prism", key -> new NyxPrismBlock(props(key)
                    .mapColor(MapColor.COLOR_MAGENTA).strength(1.5F, 1.5F)
                    .requiresCorrectToolForDrops().sound(SoundType.AMETHYST).noOcclusion()
                    .lightLevel(s -> PrismBeamRules.light(s.getValue(WeatherFlipBlock.FLARING)))));

    // Budding Nyx Crystal — random-ticking; breaks when pushed.
    public static final RegistryEntry<BuddingNyxCrystalBlock> BUDDING_NYX_CRYSTAL =
            ModBlocks.BLOCKS.register("budding_nyx_crystal", key -> new BuddingNyxCrystalBlock(props(key)
                    .mapColor(MapColor.COLOR_PURPLE).noOcclusion().strength(1.5F, 1.5F)
                    .requiresCorrectToolForDrops().sound(SoundType.AMETHYST).randomTicks()
                    .pushReaction(BREAKS_WHEN_PUSHED)));

    // Nyx Crystal Cluster — light level scales with its growth STAGE.
    public static final RegistryEntry<NyxCrystalClusterBlock> NYX_CRYSTAL_CLUSTER =
            ModBlocks.BLOCKS.register("nyx_crystal_cluster", key -> new NyxCrystalClusterBlock(props(key)
                    .mapColor(MapColor.COLOR_PURPLE).strength(1.5F, 1.5F)
                    .sound(SoundType.AMETHYST_CLUSTER).noCollision().noOcclusion()
                    .pushReaction(BREAKS_WHEN_PUSHED)
                    .lightLevel(s -> ClusterLootRules.light(s.getValue(NyxCrystalClusterBlock.STAGE)))));

    /**
     * The sound type is SmokeCrystalBlock.HUSH, taken from the block class instead of a vanilla
     * SoundType; light is the constant HushRules.LIGHT in every state.
     */
    public static final RegistryEntry<SmokeCrystalBlock> SMOKE_CRYSTAL =
            ModBlocks.BLOCKS.register("smoke_crystal", key -> new SmokeCrystalBlock(props(key)
                    .mapColor(MapColor.COLOR_BLACK).noOcclusion().strength(1.5F, 3.0F)
                    .requiresCorrectToolForDrops().sound(SmokeCrystalBlock.HUSH).lightLevel(s -> HushRules.LIGHT)));

    // Mirror Crystal — see-through glass-like block: never blocks view, never
    // allows spawns, conducts no redstone and never suffocates; glows while STARLIT.
    public static final RegistryEntry<MirrorCrystalBlock> MIRROR_CRYSTAL =
            ModBlocks.BLOCKS.register("mirror_crystal", key -> new MirrorCrystalBlock(
                    neverViewBlocking(props(key)).mapColor(MapColor.COLOR_BLACK)
                            .strength(0.8F, 0.8F).requiresCorrectToolForDrops()
                            .sound(SoundType.GLASS).noOcclusion()
                            .isValidSpawn((s, l, p, t) -> false)
                            .isRedstoneConductor((s, l, p) -> false)
                            .isSuffocating((s, l, p) -> false)
                            .lightLevel(s -> StarlitRules.light(s.getValue(MirrorCrystalBlock.STARLIT)))));

    /* --------------------------------------------------------------------- */
    /* Block items                                                           */
    /* --------------------------------------------------------------------- */

    public static final RegistryEntry<BlockItem> NYX_STONE_ITEM = blockItem("nyx_stone", NYX_STONE);
    /**
     * Each block item registers under the same name as its block. blockItem takes the block entry
     * rather than the block, so the block is read only when the item factory runs.
     */
    public static final RegistryEntry<BlockItem> DAWNBAND_STONE_ITEM = blockItem("dawnband_stone", DAWNBAND_STONE);
    public static final RegistryEntry<BlockItem> SHADOW_LICHEN_ITEM = blockItem("shadow_lichen", SHADOW_LICHEN);
    public static final RegistryEntry<BlockItem> VOID_CRYSTAL_ITEM = blockItem("void_crystal", VOID_CRYSTAL);
    /**
     * Like VOIDGLASS_ORE, reuses the CoreOres entry through alias instead of calling blockItem.
     */
    public static final RegistryEntry<BlockItem> VOIDGLASS_ORE_ITEM = RegistrationProvider.alias(CoreOres.VOIDGLASS_ORE_ITEM);
    public static final RegistryEntry<BlockItem> GRAVITY_SHARD_BLOCK_ITEM = blockItem("gravity_shard_block", GRAVITY_SHARD_BLOCK);
    public static final RegistryEntry<BlockItem> SUNGLASS_CRYSTAL_ITEM = blockItem("sunglass_crystal", SUNGLASS_CRYSTAL);
    public static final RegistryEntry<BlockItem> CRAZED_CRYSTAL_ITEM = blockItem("crazed_crystal", CRAZED_CRYSTAL);
    public static final RegistryEntry<BlockItem> SHARD_DRIFT_ITEM = blockItem("shard_drift", SHARD_DRIFT);
    public static final RegistryEntry<BlockItem> TWILIGHT_CRYSTAL_ITEM = blockItem("twilight_crystal", TWILIGHT_CRYSTAL);
    public static final RegistryEntry<BlockItem> ROSE_CRYSTAL_ITEM = blockItem("rose_crystal", ROSE_CRYSTAL);
    public static final RegistryEntry<BlockItem> CRYSTAL_SPIRE_ITEM = blockItem("crystal_spire", CRYSTAL_SPIRE);
    public static final RegistryEntry<BlockItem> NYX_PRISM_ITEM = blockItem("nyx_prism", NYX_PRISM);
    public static final RegistryEntry<BlockItem> BUDDING_NYX_CRYSTAL_ITEM = blockItem("budding_nyx_crystal", BUDDING_NYX_CRYSTAL);
    public static final RegistryEntry<BlockItem> NYX_CRYSTAL_CLUSTER_ITEM = blockItem("nyx_crystal_cluster", NYX_CRYSTAL_CLUSTER);
    public static final RegistryEntry<BlockItem> SMOKE_CRYSTAL_ITEM = blockItem("smoke_crystal", SMOKE_CRYSTAL);
    public static final RegistryEntry<BlockItem> MIRROR_CRYSTAL_ITEM = blockItem("mirror_crystal", MIRROR_CRYSTAL);

    /* --------------------------------------------------------------------- */
    /* Items                                                                 */
    /* --------------------------------------------------------------------- */

    public static final RegistryEntry<Item> VOIDGLASS = RegistrationProvider.alias(CoreOres.VOIDGLASS);

    /**
     * Plain items with no behaviour beyond their registry id, all created through item().
     */
    public static final RegistryEntry<Item> VOIDGLASS_LENS = item("voidglass_lens");

    public static final RegistryEntry<Item> GRAVITY_SHARD = item("gravity_shard");

    public static final RegistryEntry<Item> NIGHT_FIBRE = item("night_fibre");

    public static final RegistryEntry<Item> VOID_SHARD = item("void_shard");

    public static final RegistryEntry<Item> CRYSTAL_SHARD = item("crystal_shard");

    /* --------------------------------------------------------------------- */
    /* Entity: Dusk Moth                                                     */
    /* --------------------------------------------------------------------- */

    public static final RegistryEntry<EntityType<DuskMoth>> DUSK_MOTH = ModEntities.ENTITY_TYPES.register("dusk_moth",
            key -> EntityType.Builder.of(DuskMoth::new, MobCategory.AMBIENT)
                    .sized(0.5F, 0.5F).eyeHeight(0.3F).clientTrackingRange(8).build(key));

    /**
     * Passes the DUSK_MOTH entry itself, not its value, to NerospaceSpawnEggItem. DUSK_MOTH is
     * declared just above, so the field is already assigned when this initializer runs.
     */
    public static final RegistryEntry<Item> DUSK_MOTH_SPAWN_EGG = ModItems.ITEMS.register("dusk_moth_spawn_egg",
            key -> new NerospaceSpawnEggItem(new Item.Properties().setId(key), DUSK_MOTH));

    /**
     * Returns the block items first, then the plain items, in the order they are added. The list
     * holds registry entries as suppliers, so each item is resolved only when a caller calls
     * get().
     */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // A fresh list is built on every call, so calls do not share state.
        List<Supplier<? extends ItemLike>> out = new ArrayList<>();
        out.add(NYX_STONE_ITEM);
        out.add(DAWNBAND_STONE_ITEM);
        out.add(SHADOW_LICHEN_ITEM);
        out.add(VOID_CRYSTAL_ITEM);
        out.add(VOIDGLASS_ORE_ITEM);
        out.add(GRAVITY_SHARD_BLOCK_ITEM);
        out.add(SUNGLASS_CRYSTAL_ITEM);
        out.add(CRAZED_CRYSTAL_ITEM);
        out.add(SHARD_DRIFT_ITEM);
        out.add(TWILIGHT_CRYSTAL_ITEM);
        out.add(ROSE_CRYSTAL_ITEM);
        out.add(CRYSTAL_SPIRE_ITEM);
        out.add(NYX_PRISM_ITEM);
        out.add(BUDDING_NYX_CRYSTAL_ITEM);
        out.add(NYX_CRYSTAL_CLUSTER_ITEM);
        out.add(SMOKE_CRYSTAL_ITEM);
        out.add(MIRROR_CRYSTAL_ITEM);
        // The items section starts here with the aliased VOIDGLASS entry.
        out.add(VOIDGLASS);
        out.add(VOIDGLASS_LENS);
        out.add(GRAVITY_SHARD);
        out.add(NIGHT_FIBRE);
        out.add(VOID_SHARD);
        out.add(CRYSTAL_SHARD);
        // Wrapped unmodifiable, so any add or remove through the returned list throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(out);
    }

    /**
     * Every block here starts from these properties; setId attaches the key that the register call
     * passes into the factory.
     */
    private static BlockBehaviour.Properties props(ResourceKey<Block> key) {
        return BlockBehaviour.Properties.of().setId(key);
    }

    // Makes the block never count as view-blocking.
    private static BlockBehaviour.Properties neverViewBlocking(BlockBehaviour.Properties p) {
        // The predicate ignores state, level and position, so the result is the same for every
        // placement. The builder that was passed in is returned, which lets MIRROR_CRYSTAL keep
        // chaining after this call.
        return p.isViewBlocking((s, l, pos) -> false);
    }

    /**
     * Registers a BlockItem under name. block.get() runs inside the factory, not when blockItem is
     * called, so the block is looked up only when ModItems.ITEMS invokes the factory.
     */
    private static RegistryEntry<BlockItem> blockItem(String name, RegistryEntry<? extends Block> block) {
        return ModItems.ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    /**
     * Registers a plain Item whose properties carry only its id.
     */
    private static RegistryEntry<Item> item(String name) {
        return ModItems.ITEMS.register(name, key -> new Item(new Item.Properties().setId(key)));
    }
}
