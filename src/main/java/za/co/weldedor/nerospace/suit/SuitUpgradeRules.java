package za.co.weldedor.nerospace.suit;

/**
 * Pure validity and application of suit-upgrade recipes. A spec is a one-step transform:
 * optional frame advance (strictly forward; the frame is encoded as a non-zero
 * {@code ordinal + 1} so 0 means "none") and an optional weave install. Every other
 * field of the loadout is untouched.
 */
public final class SuitUpgradeRules {

  private SuitUpgradeRules() {}

  public static boolean validSpec(int frame, String weave) {
    boolean hasFrame = frame != 0;
    boolean hasWeave = weave != null && !weave.isEmpty();
    if (!hasFrame && !hasWeave) return false;
    // frame uses the ordinal+1 encoding, and frameOf rejects values outside the allowed targets.
    if (hasFrame && frameOf(frame) == null) return false;
    return !hasWeave || SuitIds.isWeave(weave);
  }

  /** Non-zero {@code ordinal+1} encoding → frame, or null if not a valid upgrade target. */
  public static SuitFrame frameOf(int mark) {
    int ordinal = mark - 1;
    // Ordinal 0 is never a target. Marks 0 and 1 return null, while mark 2 gives values()[1].
    if (ordinal < 1 || ordinal >= SuitFrame.values().length) return null;
    return SuitFrame.values()[ordinal];
  }

  /**
   * Applies the spec to a loadout, or returns null if the transform is not allowed
   * (same-or-lower frame, weave not accepted on the piece).
   */
  public static SuitLoadout apply(SuitLoadout current, SuitPiece piece, int frame, String weave) {
    if (current == null || piece == null || !validSpec(frame, weave)) return null;
    SuitLoadout updated = current;
    if (frame != 0) {
      SuitFrame target = frameOf(frame);
      // Only a strictly forward move is allowed. For example, a current ordinal of 1 with mark 2
      // (target ordinal 1) is rejected.
      if (current.frameEnum().ordinal() >= target.ordinal()) return null;
      updated = updated.withFrame(target);
    }
    if (weave != null && !weave.isEmpty()) {
      // Acceptance is checked on the loadout with the new frame already applied.
      if (!SuitSlotRules.accepts(updated, piece, weave)) return null;
      updated = updated.withWeave(weave);
    }
    return updated;
  }
}
