package za.co.weldedor.nerospace.suit;

/**
 * The four suit pieces. Each piece is its own item worn in its own armor slot.
 */
public enum SuitPiece {
    /**
     * Order matters: toggle picks a piece by its ordinal, so reordering shifts client piece
     * indices.
     */
    HELMET("helmet", "helmet", 11),
    CHEST("chestplate", "chestplate", 16),
    LEGS("leggings", "leggings", 15),
    BOOTS("boots", "boots", 13);

    /** Path stem used for the item id. */
    public final String id;
    /** Alternate slot name also accepted by {@link #bySlotName}. */
    public final String legacySuffix;
    /** Durability factor of the piece (boots 13, legs 15, chest 16, helm 11). */
    public final int durabilityFactor;

    SuitPiece(String id, String legacySuffix, int durabilityFactor) {
        this.id = id;
        this.legacySuffix = legacySuffix;
        this.durabilityFactor = durabilityFactor;
    }

    /** Item id path of the matching piece item. */
    public String itemId() {
        // E.g. CHEST gives "suit_chestplate".
        return "suit_" + this.id;
    }

    /** The piece a slot name belongs to ("helmet", "chestplate", ...), or {@code null}. */
    public static SuitPiece bySlotName(String key) {
        for (SuitPiece piece : values()) {
            // Either name matches; here both are equal for every piece.
            if (piece.legacySuffix.equals(key) || piece.id.equals(key)) return piece;
        }
        return null;
    }
}
