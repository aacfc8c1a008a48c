// Stand-in for Minecraft's MultifaceSpreader (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grows a {@link MultifaceBlock} from one of its faces toward a direction. Candidates, in order:
 * the same cell on the face toward that direction, the neighbouring cell on the same face, and
 * the cell around the edge. A target cell must be air or the same block without that face, and
 * the block the face rests on must be sturdy on that side.
 */
public class MultifaceSpreader {
    /** Where a spread placed a face. */
    public record SpreadPos(BlockPos pos, Direction face) {
    }

    private final MultifaceBlock block;

    public MultifaceSpreader(MultifaceBlock block) {
        this.block = block;
    }

    /** Picks a random present face and a random direction, and spreads there when possible. */
    public Optional<SpreadPos> spreadFromRandomFaceTowardRandomDirection(BlockState state, LevelAccessor level,
            BlockPos pos, RandomSource random) {
        List<Direction> faces = shuffled(random);
        faces.removeIf(f -> !MultifaceBlock.hasFace(state, f));
        for (Direction face : faces) {
            for (Direction dir : shuffled(random)) {
                if (dir.getAxis() == face.getAxis()) {
                    continue;
                }
                Optional<SpreadPos> done = spreadFromFaceTowardDirection(level, pos, face, dir);
                if (done.isPresent()) {
                    return done;
                }
            }
        }
        return Optional.empty();
    }

    /** Tries the three candidates for growing face toward dir; places the first that fits. */
    private Optional<SpreadPos> spreadFromFaceTowardDirection(LevelAccessor level, BlockPos pos, Direction face,
            Direction dir) {
        SpreadPos[] candidates = {
            new SpreadPos(pos, dir),
            new SpreadPos(pos.relative(dir), face),
            new SpreadPos(pos.relative(dir).relative(face), dir.getOpposite())
        };
        for (SpreadPos c : candidates) {
            if (canPlace(level, c)) {
                BlockState at = level.getBlockState(c.pos());
                BlockState base = at.is(block) ? at : block.defaultBlockState();
                level.setBlock(c.pos(), base.setValue(MultifaceBlock.getFaceProperty(c.face()), true), Block.UPDATE_CLIENTS);
                return Optional.of(c);
            }
        }
        return Optional.empty();
    }

    private boolean canPlace(LevelAccessor level, SpreadPos c) {
        BlockState at = level.getBlockState(c.pos());
        // Only air, or this block without the face, is open here; Minecraft's default spreader
        // also grows into a water source block.
        boolean open = at.isAir() || at.is(block) && !MultifaceBlock.hasFace(at, c.face());
        if (!open) {
            return false;
        }
        BlockPos supportPos = c.pos().relative(c.face());
        return level.getBlockState(supportPos).isFaceSturdy(level, supportPos, c.face().getOpposite());
    }

    private static List<Direction> shuffled(RandomSource random) {
        List<Direction> list = new ArrayList<>(List.of(Direction.values()));
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            Direction t = list.get(i);
            list.set(i, list.get(j));
            list.set(j, t);
        }
        return list;
    }
}
