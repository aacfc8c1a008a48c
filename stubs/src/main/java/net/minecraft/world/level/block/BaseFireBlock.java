// Stand-in for Minecraft's BaseFireBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Fire: a shapeless block that burns what stands in it (damage is fireDamage per hit). */
public abstract class BaseFireBlock extends Block {
    protected final float fireDamage;

    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }

    /** The fire state to place at pos (the stand-in has no soul-fire bases, so always fire). */
    public static BlockState getState(BlockGetter level, BlockPos pos) {
        // Vanilla picks soul fire over soul-fire bases and fits the fire to its neighbours; here
        // level and pos are ignored.
        return Blocks.FIRE.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }
}
