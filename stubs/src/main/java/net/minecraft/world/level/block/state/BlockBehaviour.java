// Stand-in for Minecraft's BlockBehaviour (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.Fluid;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The per-state behaviour of a block: the overridable hooks, each taking the state first.
 * {@link BlockState} forwards its calls here, so callers go through the state
 * ({@code state.tick(level, pos, random)}), and blocks override the hook.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
    }

    protected abstract MapCodec<? extends Block> codec();

    /** The item form of this block. */
    public abstract Item asItem();

    public Properties properties() {
        return properties;
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    // ---------------------------------------------------------------- hooks

    /** Called after the state was stored at pos (old is what was there before). */
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** Called after the state was replaced by a different block at pos. */
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
            boolean movedByPiston) {
    }

    /** Called when a neighbouring block changed. */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            Orientation orientation, boolean movedByPiston) {
    }

    /** The state to keep after the neighbour in direction became neighbourState. */
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return state;
    }

    /** A scheduled tick that came due. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** A random tick; only states that are {@link #isRandomlyTicking} get them. */
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return isRandomlyTicking;
    }

    /** An entity's box overlaps this block. */
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effects, boolean isPrecise) {
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
    }

    /** Use with an item in hand; TRY_WITH_EMPTY_HAND lets {@link #useWithoutItem} answer. */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    /**
     * What breaking the state drops: its loot table's (data/<ns>/loot_table/blocks/<name>.json) item
     * entries, one per roll of each pool, with their set_count; nothing with noLootTable or no table,
     * and nothing when it needs the correct tool and the TOOL parameter is not one. The list is mutable.
     */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = new ArrayList<>();
        JsonObject table = properties.noLootTable || properties.id == null ? null
                : Main.lootTable(properties.id.identifier().withPrefix("blocks/"));
        if (table == null) {
            return drops;
        }
        // Minecraft leaves this tool check to the harvesting code, which skips drops before
        // getDrops is called; here getDrops itself returns nothing.
        if (state.requiresCorrectToolForDrops()) {
            ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
            if (tool == null || !tool.isCorrectToolForDrops(state)) {
                return drops;
            }
        }
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            // Rolls must be a plain number here; Minecraft also takes number providers such as
            // uniform ranges.
            int rolls = pool.getAsJsonObject().has("rolls") ? pool.getAsJsonObject().get("rolls").getAsInt() : 1;
            for (int i = 0; i < rolls; i++) {
                // Each roll picks an entry uniformly, ignoring weights and conditions, which
                // Minecraft's loot tables honour.
                JsonObject entry = entries.get(params.getLevel().getRandom().nextInt(entries.size())).getAsJsonObject();
                int count = 1;
                if (entry.has("functions")) {
                    for (JsonElement f : entry.getAsJsonArray("functions")) {
                        // Only set_count with a fixed number applies here, and the last one wins;
                        // other functions such as bonus or explosion decay are skipped, unlike
                        // Minecraft.
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) {
                            count = f.getAsJsonObject().get("count").getAsInt();
                        }
                    }
                }
                // Every entry is read as an item entry by its name; Minecraft also has
                // alternatives, tag and nested table entries.
                drops.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())), count));
            }
        }
        return drops;
    }

    /** Whether the state may stay at pos (e.g. has support); true by default. */
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /**
     * Fraction of the block broken per tick. The stand-in mines bare-handed: one over hardness
     * over 30, or over 100 when the block needs the correct tool; 0 for unbreakable blocks.
     */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0) {
            return 0.0F;
        }
        if (hardness == 0) {
            return 1.0F;
        }
        // Example: hardness 1.5 with requiresCorrectToolForDrops gives 1 / 1.5 / 100 ≈ 0.0067 per
        // tick, about 150 ticks; Minecraft also scales by the player's dig speed from tool,
        // enchantments and effects, and divides by 30 when the tool is correct.
        return 1.0F / hardness / (state.requiresCorrectToolForDrops() ? 100.0F : 30.0F);
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    protected boolean useShapeForLightOcclusion(BlockState state) {
        return false;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    /**
     * Takes no place context; Minecraft's version also refuses replacement by the block's own
     * item.
     */
    protected boolean canBeReplaced(BlockState state) {
        return properties.replaceable;
    }

    /** Whether a fluid may flow into (and replace) this block. */
    protected boolean canBeReplaced(BlockState state, Fluid fluid) {
        // Minecraft's version also lets fluid replace any non-solid state; here only replaceable
        // counts.
        return properties.replaceable;
    }

    // ---------------------------------------------------------------- properties

    /** Tests a state at a position (used for conductor, suffocation and view checks). */
    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    /** Tests a state at a position against an argument (used for spawn checks). */
    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    /** Builder of a block's fixed settings. */
    public static class Properties {
        ResourceKey<Block> id;
        Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOff;
        boolean forceSolidOn;
        boolean replaceable;
        boolean noLootTable;
        PushReaction pushReaction = PushReaction.NORMAL;
        /** Null means: a full-cube collision shape decides (see {@code BlockState}). */
        StatePredicate isRedstoneConductor;
        StatePredicate isSuffocating;
        StatePredicate isViewBlocking;
        /**
         * Accepts every spawn here; Minecraft's default needs a sturdy top face and light emission
         * under 14.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> true;

        private Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        /** The block's registry key; the block's description id derives from it. */
        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<Block> id() {
            return id;
        }

        public Properties mapColor(MapColor color) {
            this.mapColor = s -> color;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties friction(float friction) {
            this.friction = friction;
            return this;
        }

        public Properties speedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return destroyTime(destroyTime).explosionResistance(explosionResistance);
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties destroyTime(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties explosionResistance(float explosionResistance) {
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties noLootTable() {
            this.noLootTable = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public Properties ignitedByLava() {
            this.ignitedByLava = true;
            return this;
        }

        public Properties forceSolidOn() {
            this.forceSolidOn = true;
            return this;
        }

        public Properties forceSolidOff() {
            this.forceSolidOff = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties pushReaction(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        public Properties isSuffocating(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        public Properties isViewBlocking(StatePredicate predicate) {
            this.isViewBlocking = predicate;
            return this;
        }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) {
            this.isValidSpawn = predicate;
            return this;
        }
    }
}
