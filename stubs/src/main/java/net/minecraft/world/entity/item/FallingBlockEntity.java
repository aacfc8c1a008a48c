// Stand-in for Minecraft's FallingBlockEntity (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A block falling as an entity. It drops under gravity and, on landing (the block below
 * is not air), is placed back as a block; after 30 seconds in the air it just vanishes.
 */
public class FallingBlockEntity extends Entity {
    private BlockState blockState;
    public int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Lifts the block at pos into a falling entity, leaving air behind, and adds it to the level. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityTypes.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        entity.setOldPosAndRot();
        level.removeBlock(pos, false);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public void tick() {
        if (blockState == null || blockState.isAir()) {
            discard();
            return;
        }
        super.tick();
        time++;
        Vec3 v = getDeltaMovement();
        if (!isNoGravity()) v = v.add(0.0, -0.04, 0.0);
        setDeltaMovement(v);
        move(MoverType.SELF, v);
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (level().isClientSide()) return;
        if (onGround()) {
            // The block is placed wherever it lands, overwriting what is there, while Minecraft
            // first checks that the block fits and otherwise drops it as an item.
            level().setBlock(blockPosition(), blockState, Level.UPDATE_ALL);
            discard();
        } else if (time > 600) {
            discard();
        }
    }
}
