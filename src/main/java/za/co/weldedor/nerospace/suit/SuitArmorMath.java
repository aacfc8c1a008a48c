package za.co.weldedor.nerospace.suit;

/**
 * A suit piece's numeric armor contract: the frame supplies the armor per
 * piece, toughness and knockback resistance; a breached piece contributes
 * nothing. The equippable visual is SuitArmor's job — this is the stat half
 * only, so it stays pure.
 */
public final class SuitArmorMath {
    private SuitArmorMath() {}

    /**
     * The numeric contract of one piece.
     */
    public record Values(int armor, float toughness, double knockback) {
        /** No contribution at all. */
        public static final Values NONE = new Values(0, 0.0f, 0.0);
    }

    /**
     * The piece's contribution, or {@link Values#NONE} when breached. A null
     * frame counts as MK1.
     */
    public static Values of(SuitFrame frame, SuitPiece piece, boolean breached) {
        if (breached) return Values.NONE;
        // A null frame takes MK1 values, the same fallback used by assetPath and marker.
        SuitFrame f = frame == null ? SuitFrame.MK1 : frame;
        // Through the decimal string so the double keeps the float's written
        // value rather than its widened binary form.
        return new Values(f.armor(piece), f.toughness(), Double.parseDouble(Float.toString(f.knockbackResistance)));
    }

    /**
     * The equipment asset path a frame equips with: {@code suit_mk<n>} by
     * ordinal, with a null frame counting as MK1.
     */
    public static String assetPath(SuitFrame frame) {
        SuitFrame f = frame == null ? SuitFrame.MK1 : frame;
        // The path is ordinal-based: MK1 gives suit_mk1 and MK2 gives suit_mk2, so reordering
        // SuitFrame changes every asset path.
        return "suit_mk" + (f.ordinal() + 1);
    }

    /**
     * A distinct integer per frame and breach state.
     */
    public static int marker(SuitFrame frame, boolean breached) {
        SuitFrame f = frame == null ? SuitFrame.MK1 : frame;
        // Doubling the ordinal plus one and adding the breach bit gives MK1 2 or 3 and MK2 4 or 5,
        // so no two states collide.
        return (f.ordinal() + 1) * 2 + (breached ? 1 : 0);
    }
}
