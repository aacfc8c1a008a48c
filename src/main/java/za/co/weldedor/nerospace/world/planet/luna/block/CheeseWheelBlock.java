/*
 * Defines a half-height block that players cut down with a sword or axe, tracking progress in a
 * bites state that starts at 0. Each server-side cut drops one moon cheese from the clicked face
 * and asks CheeseRules.afterSlice for the next bites value. The block stores that value, or
 * removes itself when the value is negative. Its outline comes from a shape table precomputed per
 * bites value.
 */
package za.co.weldedor.nerospace.world.planet.luna.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.CheeseRules;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.luna.LunaNumbers;

/**
 * A cheese wheel sliced with a sword or axe: each slice drops moon
 * cheese and shrinks the hitbox, until the last slice removes it.
 */
public class CheeseWheelBlock extends Block {

    public static final MapCodec<CheeseWheelBlock> CODEC =
            BlockCodecs.simple(CheeseWheelBlock::new);

    /**
     * Ranges from 0 to CheeseRules.MAX_BITES, and its value doubles as the index into SHAPES.
     */
    public static final IntegerProperty BITES = IntegerProperty.create("bites", 0, CheeseRules.MAX_BITES);

    /**
     * Nine slots cover bites 0 through 8, so the static loop and getShape stay in bounds only
     * while MAX_BITES is at most 8.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[9];

    static {
        for (int bite = 0; bite <= CheeseRules.MAX_BITES; bite++) {
            // Coordinates are in sixteenths of a block: y spans 0 to 8, a half-height wheel, and z
            // spans 2 to 14. Only the low x edge, wheelMinX(bite), changes between bites.
            SHAPES[bite] = Block.box(LunaNumbers.wheelMinX(bite), 0.0,
                    2.0, 14.0, 8.0, 14.0);
        }
    }

    public CheeseWheelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BITES, 0));
    }

    @Override
    protected MapCodec<? extends CheeseWheelBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BITES);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return SHAPES[state.getValue(BITES)];
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item returns TRY_WITH_EMPTY_HAND, so the game falls back to the empty-hand
        // interaction instead of consuming the click.
        if (!stack.is(ItemTags.SWORDS) && !stack.is(ItemTags.AXES)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The client changes nothing but still reports SUCCESS, so the hand swings; the cut, drop
        // and sound happen only on the server.
        if (!level.isClientSide()) {
            int next = CheeseRules.afterSlice(state.getValue(BITES));
            popResourceFromFace(level, pos, hit.getDirection(),
                    new ItemStack(LunaContent.MOON_CHEESE.get()));
            // The drop comes before this branch, so the cut that removes the block still yields
            // one cheese.
            if (next < 0) {
                level.removeBlock(pos, false);
            } else {
                level.setBlock(pos, state.setValue(BITES, next), Block.UPDATE_ALL);
            }
            // A null player makes the sound audible to everyone nearby, including the player who
            // cut.
            level.playSound(null, pos, SoundEvents.WOOL_BREAK, SoundSource.BLOCKS, 0.8F, 1.2F);
        }
        return InteractionResult.SUCCESS;
    }
}
