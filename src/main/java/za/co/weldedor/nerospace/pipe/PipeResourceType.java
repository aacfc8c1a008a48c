package za.co.weldedor.nerospace.pipe;

import java.util.List;

/** What a universal pipe carries: each side of a pipe has its own {@link PipeIoMode} per type. */
public enum PipeResourceType {
    /** Item stacks, carried as {@link TravellingItem}s. */
    ITEM,
    /** Energy, in FE. */
    ENERGY,
    /** Fluids, in mB. */
    FLUID;

    /** Every type, in declaration order. */
    public static final List<PipeResourceType> VALUES = List.of(values());
}
