/*
 * Maps each of the nine ring cells to a fixed X/Z offset and a serialized name. It converts
 * between a ring's centre and the position of any one of its parts.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;

/**
 * One cell of the 3x3 {@link DockingRingBlock}, by its offset from the ring's centre. Negative Z
 * is north and positive X is east.
 *
 * <p>The constants run row by row from the north-west corner, so an ordinal equals
 * {@code block.rules.DockRules.partIndex(dx, dz)} and {@link #CENTER} is 4. The serialized names
 * are the ones {@code StationModules.partName} writes.
 */
public enum DockingRingPart implements StringRepresentable {
    /**
     * Ordinal is (dz + 1) * 3 + (dx + 1). For example, EAST (1, 0) is 5 and SOUTH_WEST (-1, 1) is
     * 6.
     */
    NORTH_WEST("north_west", -1, -1),
    NORTH("north", 0, -1),
    NORTH_EAST("north_east", 1, -1),
    WEST("west", -1, 0),
    CENTER("center", 0, 0),
    EAST("east", 1, 0),
    SOUTH_WEST("south_west", -1, 1),
    SOUTH("south", 0, 1),
    SOUTH_EAST("south_east", 1, 1);

    private final String name;
    private final int dx;
    private final int dz;

    DockingRingPart(String name, int dx, int dz) {
        this.name = name;
        this.dx = dx;
        this.dz = dz;
    }

    /** Where this part sits in the ring centred at {@code centre}. */
    public BlockPos at(BlockPos centre) {
        return centre.offset(dx, 0, dz);
    }

    /** The centre of the ring that has this part at {@code cell}. */
    public BlockPos centreFrom(BlockPos cell) {
        // This is the inverse of at: centreFrom(at(c)) is c for every part, with Y unchanged.
        return cell.offset(-dx, 0, -dz);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
