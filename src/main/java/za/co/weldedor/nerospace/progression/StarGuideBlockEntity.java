/*
 * Gives the star guide block an entity with no saved fields. Its type comes from
 * ModBlockEntities.STAR_GUIDE, so that entry must be registered before any entity is made.
 */
package za.co.weldedor.nerospace.progression;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** The star guide's block entity; it stores nothing and exists for the client's hologram renderer. */
public class StarGuideBlockEntity extends BlockEntity {

    public StarGuideBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STAR_GUIDE.get(), pos, state);
    }
}
