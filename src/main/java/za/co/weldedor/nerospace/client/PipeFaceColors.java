package za.co.weldedor.nerospace.client;

import net.minecraft.core.Direction;

/**
 * The face stripe colours used for rendered pipes (packed ARGB,
 * alpha {@code 0xFF}). Each side gets its own colour - -Y blue, +Y yellow,
 * -Z red, +Z green, -X purple, +X orange.
 */
public final class PipeFaceColors
{
    /** Per-side strip colours, indexed by {@link Direction#get3DDataValue()}. */
    public static final int[] ARGB = {
            0xFF3C64F0, //  0: -Y - blue
            0xFFF0D032, //  1: +Y - yellow
            0xFFE04040, //  2: -Z - red
            0xFF3CD46C, //  3: +Z - green
            0xFFB050E8, //  4: -X - purple
            0xFFF09028, //  5: +X - orange
    };

    /** @return the ARGB strip colour for {@code dir}. */
    public static int of(final Direction dir) {return ARGB[dir.get3DDataValue()];}

    /**
     * Never instantiated. ARGB must keep six entries in Direction's 3D data order, because of()
     * indexes it directly with that value.
     */
    private PipeFaceColors() {}
}
