package za.co.weldedor.nerospace.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import za.co.weldedor.nerospace.block.rules.AirtightRules;
import za.co.weldedor.nerospace.registry.ModTags;

/**
 * The shared oxygen gate predicate: what an enclosure field may occupy. Full occluders without an
 * airtight or sealing tag stop flood growth unless they are tagged as leaking.
 */
public final class OxygenField {
    private OxygenField() {}

    /**
     * A flood-fill step may pass here: air, open doors and trapdoors, blocks tagged as leaking, or any
     * block without a full collision shape. Sealing or airtight blocks always stop growth.
     */
    public static boolean canHold(BlockGetter level, BlockPos pos, BlockState state) {
        if (state.isAir()) return true;
        // Sealing and airtight tags are checked before the door and leak checks. A tagged door, or
        // a leaky block that is also sealing, still stops growth.
        if (state.is(ModTags.Blocks.OXYGEN_SEALING) || state.is(ModTags.Blocks.AIRTIGHT)) return false;
        if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock) {
            // Doors and trapdoors depend only on OPEN. A door lacking the property counts as
            // closed, and a closed door blocks even with a partial shape.
            return state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN);
        }
        if (state.is(ModTags.Blocks.OXYGEN_LEAKS)) return true;
        // Blocks with partial shapes, such as slabs, let the field through.
        return !state.isCollisionShapeFullBlock(level, pos);
    }

    /** Whether the block is tagged airtight, as judged by {@link AirtightRules}. */
    public static boolean isAirtight(BlockState state) {
        return AirtightRules.isAirtight(state.is(ModTags.Blocks.AIRTIGHT));
    }

    /** What drains continuously: open doors, open trapdoors, and other blocks marked oxygen-leaking. */
    public static boolean isLeaky(BlockGetter level, BlockPos pos, BlockState state) {
        // Air holds oxygen but is never counted as a leak.
        if (state.isAir()) return false;
        if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock) {
            return state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN);
        }
        // No sealing or airtight check is made here. A block tagged both leaking and sealing
        // reports leaky, while canHold rejects it.
        return state.is(ModTags.Blocks.OXYGEN_LEAKS);
    }
}
