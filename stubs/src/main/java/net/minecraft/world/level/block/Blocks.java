// Stand-in for Minecraft's Blocks (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The vanilla blocks the mod names, registered in {@code BuiltInRegistries.BLOCK} as minecraft:NAME.
 * Loading this class binds the vanilla fire, ice and mineable block tags to the blocks defined here.
 */
public final class Blocks {
    public static final Block AIR = register("air", Blocks::air, p -> p.air().noCollision().noLootTable().replaceable());
    public static final Block STONE = register("stone",
            p -> p.mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p),
            p -> liquid(p).mapColor(MapColor.WATER));
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p),
            p -> liquid(p).mapColor(MapColor.FIRE).lightLevel(s -> 15));
    /**
     * Vanilla ice is an IceBlock that melts in bright block light; this HalfTransparentBlock never
     * melts despite randomTicks.
     */
    public static final Block ICE = register("ice", HalfTransparentBlock::new,
            p -> p.mapColor(MapColor.ICE).friction(0.98F).randomTicks().strength(0.5F).sound(SoundType.GLASS)
                    .noOcclusion());
    /**
     * Vanilla powder snow holds up entities in leather boots and freezes those inside; this plain
     * Block never collides and affects no entity.
     */
    public static final Block POWDER_SNOW = register("powder_snow",
            p -> p.mapColor(MapColor.SNOW).strength(0.25F).sound(SoundType.SNOW).noCollision());
    /**
     * Vanilla fire is a FireBlock with an age state that spreads and burns out; this one neither
     * ticks nor spreads.
     */
    public static final Block FIRE = register("fire", p -> new BaseFireBlock(p, 1.0F) { },
            p -> fire(p).mapColor(MapColor.FIRE).lightLevel(s -> 15));
    public static final Block SOUL_FIRE = register("soul_fire", p -> new BaseFireBlock(p, 2.0F) { },
            p -> fire(p).mapColor(MapColor.COLOR_LIGHT_BLUE).lightLevel(s -> 10));
    /**
     * Vanilla magma hurts entities standing on it; this plain Block's stepOn does nothing.
     */
    public static final Block MAGMA_BLOCK = register("magma_block",
            p -> p.mapColor(MapColor.COLOR_RED).strength(0.5F).lightLevel(s -> 3).requiresCorrectToolForDrops());
    public static final Block DIAMOND_ORE = register("diamond_ore",
            p -> p.mapColor(MapColor.STONE).strength(3.0F, 3.0F).requiresCorrectToolForDrops());
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz",
            p -> p.mapColor(MapColor.QUARTZ).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block POLISHED_ANDESITE = register("polished_andesite",
            p -> p.mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block SMOOTH_STONE = register("smooth_stone",
            p -> p.mapColor(MapColor.STONE).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block BLACKSTONE = register("blackstone",
            p -> p.mapColor(MapColor.COLOR_BLACK).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block GLASS = register("glass", TransparentBlock::new,
            p -> p.strength(0.3F).sound(SoundType.GLASS).noOcclusion().isValidSpawn((s, l, pos, t) -> false)
                    .isRedstoneConductor((s, l, pos) -> false).isSuffocating((s, l, pos) -> false)
                    .isViewBlocking((s, l, pos) -> false));
    public static final Block LODESTONE = register("lodestone",
            p -> p.mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.STONE).requiresCorrectToolForDrops());
    public static final Block CHEST = register("chest", ChestBlock::new,
            p -> p.mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block IRON_BLOCK = register("iron_block",
            p -> p.mapColor(MapColor.METAL).strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    /**
     * Iron bars, end rod and daylight detector are plain Blocks here, without the vanilla
     * connection, facing or power states and behaviour.
     */
    public static final Block IRON_BARS = register("iron_bars",
            p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final Block END_ROD = register("end_rod",
            p -> p.instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).noOcclusion());
    public static final Block DAYLIGHT_DETECTOR = register("daylight_detector",
            p -> p.mapColor(MapColor.WOOD).strength(0.2F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SEA_LANTERN = register("sea_lantern",
            p -> p.mapColor(MapColor.QUARTZ).strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15));

    static {
        // Vanilla fills these tags from data-pack files with many more members; here they hold
        // only these blocks.
        BuiltInRegistries.BLOCK.bindTag(BlockTags.FIRE, List.of(FIRE, SOUL_FIRE));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.ICE, List.of(ICE));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.MINEABLE_WITH_AXE, List.of(CHEST, DAYLIGHT_DETECTOR));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.MINEABLE_WITH_PICKAXE, List.of(STONE, ICE, MAGMA_BLOCK, DIAMOND_ORE,
                SMOOTH_QUARTZ, POLISHED_ANDESITE, SMOOTH_STONE, BLACKSTONE, LODESTONE, IRON_BLOCK, IRON_BARS));
    }

    private Blocks() {
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, BlockBehaviour.Properties> settings) {
        return register(name, Block::new, settings);
    }

    private static <B extends Block> B register(String name, Function<BlockBehaviour.Properties, B> factory,
            Function<BlockBehaviour.Properties, BlockBehaviour.Properties> settings) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        B block = factory.apply(settings.apply(BlockBehaviour.Properties.of().setId(key)));
        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }

    private static BlockBehaviour.Properties liquid(BlockBehaviour.Properties p) {
        return p.replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable()
                .liquid().sound(SoundType.EMPTY);
    }

    private static BlockBehaviour.Properties fire(BlockBehaviour.Properties p) {
        return p.replaceable().noCollision().instabreak().sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY);
    }

    /** Air has no shape at all. */
    private static Block air(BlockBehaviour.Properties p) {
        return new Block(p) {
            @Override
            protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return Shapes.empty();
            }
        };
    }
}
