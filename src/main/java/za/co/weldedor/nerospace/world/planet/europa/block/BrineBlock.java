/*
 * Applies brine's effects to any entity inside it. entityInside scales the entity's movement by
 * the drag factor for every brine block it overlaps. For the one block the entity stands in, it
 * then adds upward lift, puts out fire and resets the fall distance. The lift comes from
 * BrineRules.buoyancy of the submerged fraction, which is built from the entity's feet, its height
 * and the surface height that surfaceY finds by climbing the brine column above the block. Client
 * and server run the same path.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.BrineRules;

/**
 * Europa's brine: a dense liquid block without collision. Entities in it are slowed by drag and
 * buoyed towards the surface; it puts out fire and cancels falls ({@link BrineRules}).
 */
public class BrineBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the block from its properties through the
     * constructor.
     */
    public static final MapCodec<BrineBlock> CODEC = BlockCodecs.simple(BrineBlock::new);

    public BrineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BrineBlock> codec() {
        return CODEC;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effects, boolean isPrecise) {
        // The drag multiplier is held for the tick, so overlapping several brine blocks applies it
        // once.
        double drag = BrineRules.drag();
        // The same factor on all three axes, so sinking and rising are slowed as much as moving
        // sideways.
        entity.makeStuckInBlock(state, new Vec3(drag, drag, drag));
        // The lift, fire and fall effects run only for the entity's own block, once per tick. Both
        // sides run them, since players move on their own client.
        if (pos.equals(entity.blockPosition())) {
            // The surface search starts at the entity's own block, since only that block reaches
            // this point.
            double lift = BrineRules.buoyancy(BrineRules.submergedFraction(
                    entity.getY(), entity.getBbHeight(), surfaceY(level, pos, entity)));
            // Only a positive lift is added, so a zero or negative result never pushes the entity
            // down.
            if (lift > 0.0) {
                entity.addDeltaMovement(new Vec3(0.0, lift, 0.0));
            }
            if (BrineRules.extinguishes() && entity.isOnFire()) {
                entity.clearFire();
            }
            if (BrineRules.resetsFall()) {
                entity.resetFallDistance();
            }
        }
        // The base handling still runs after the brine effects, on every overlapping block.
        super.entityInside(state, level, pos, entity, effects, isPrecise);
    }

    /** The top of the brine column through {@code pos}, searched no higher than the entity's head. */
    private double surfaceY(Level level, BlockPos pos, Entity entity) {
        // For example, an entity at y 64.0 that is 1.8 tall has its head at 65.8. With brine at 64
        // and 65, the loop climbs from 64 to 65 because 65 < 65.8, then stops because 66 < 65.8 is
        // false, giving a surface of 66.0.
        double head = entity.getY() + entity.getBbHeight();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        int top = pos.getY();
        // Climbs while the next cell up is still brine; the surface is the top face of the last one.
        while (top + 1 < head && level.getBlockState(at.set(pos.getX(), top + 1, pos.getZ())).is(this)) {
            top++;
        }
        // When the cell above pos is not brine, or lies above the head, this is simply pos.getY()
        // + 1.
        return top + 1.0;
    }
}
