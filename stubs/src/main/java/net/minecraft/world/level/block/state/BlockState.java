// Stand-in for Minecraft's BlockState (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block.state;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An immutable block plus property values. Every state is the canonical instance held by its
 * block's {@link StateDefinition}, so {@link #setValue} returns that instance and == compares
 * states. The hook methods forward to the block, passing this state first.
 */
public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private int lightEmission = -1;

    /** Only {@link StateDefinition} creates states (through the block's definition builder). */
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    /** Tag membership, as bound in {@code BuiltInRegistries.BLOCK}. */
    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.isInTag(tag, owner);
    }

    // ---------------------------------------------------------------- properties

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    /** The value of the property; throws IllegalArgumentException when this state lacks it. */
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return property.getValueClass().cast(v);
    }

    /** The canonical state with the property set; throws when the property or value is not allowed. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (values.get(property).equals(value)) {
            return this;
        }
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.remove(property);
        next.put(property, value);
        BlockState state = owner.getStateDefinition().getState(Map.copyOf(next));
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner
                    + ", it is not an allowed value");
        }
        return state;
    }



    // ---------------------------------------------------------------- fixed settings

    public boolean isAir() {
        return owner.properties().isAir;
    }

    public boolean canBeReplaced() {
        return owner.canBeReplaced(this);
    }

    public boolean ignitedByLava() {
        return owner.properties().ignitedByLava;
    }

    public boolean liquid() {
        return owner.properties().liquid;
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public boolean isRandomlyTicking() {
        return owner.isRandomlyTicking(this);
    }

    public int getLightEmission() {
        if (lightEmission < 0) {
            lightEmission = owner.properties().lightEmission.applyAsInt(this);
        }
        return lightEmission;
    }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) {
        return owner.properties().mapColor.apply(this);
    }

    /** Hardness: seconds-ish to break bare-handed; negative means unbreakable. */
    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return owner.properties().destroyTime;
    }

    public boolean requiresCorrectToolForDrops() {
        return owner.properties().requiresCorrectToolForDrops;
    }

    public boolean canOcclude() {
        return owner.properties().canOcclude;
    }

    /** Whether the block has collision (and is not forced non-solid). */
    public boolean blocksMotion() {
        return owner.properties().hasCollision && !owner.properties().forceSolidOff;
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    // ---------------------------------------------------------------- shapes

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return Shapes.isFullBlock(getCollisionShape(level, pos));
    }

    /** Whether the collision shape fully covers the given face. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // The answer comes from the collision shape alone, unlike Minecraft, which judges face
        // sturdiness from the block's support shape, so a block whose support shape differs from
        // its collision shape can answer differently here.
        return Shapes.coversFace(getCollisionShape(level, pos), face);
    }

    // ---------------------------------------------------------------- hooks (forwarded to the block)

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, Orientation orientation,
            boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.tick(this, level, pos, random);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.randomTick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects,
            boolean isPrecise) {
        owner.entityInside(this, level, pos, entity, effects, isPrecise);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
            BlockHitResult hitResult) {
        return owner.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    /** The block's drops, then Fabric's drop event (a loot-table hook in the real game) may change them. */
    public List<ItemStack> getDrops(LootParams.Builder params) {
        List<ItemStack> drops = new java.util.ArrayList<>(owner.getDrops(this, params));
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(this, params, drops);
        return drops;
    }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        return owner.getDestroyProgress(this, player, level, pos);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(owner.toString());
        if (!values.isEmpty()) {
            Map<String, String> sorted = new TreeMap<>();
            values.forEach((p, v) -> sorted.put(p.getName(), name(p, v)));
            sb.append('[');
            sorted.forEach((k, v) -> sb.append(k).append('=').append(v).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
