package za.co.weldedor.nerospace.suit;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure transfer rules for the suit grid under container-style interaction.
 * {@code install} pops one cursor item into its slot; {@code remove}
 * moves exactly one installed item to the cursor. All immutable.
 */
public final class SuitTransfers {

  /** Immutable transfer result: grid after, cursor remaining, whether the action applied. */
  public record Move(SuitLoadout loadout, int cursorCount, boolean applied) {}

  private SuitTransfers() {}

  public static Move install(SuitLoadout loadout, SuitPiece piece, String id, int cursorCount) {
    // A cursor count of zero or less, or an item the slot rules reject, gives back the same
    // loadout and cursor with applied false.
    if (cursorCount <= 0 || !SuitSlotRules.accepts(loadout, piece, id)) {
      return new Move(loadout, cursorCount, false);
    }
    SuitSlotRules.Rule rule = SuitSlotRules.rule(id, piece);
    SuitLoadout next;
    if (rule.kind() == SuitSlotKind.WEAVE) {
      next = loadout.withWeave(id);
    } else if (rule.kind() == SuitSlotKind.LINING) {
      List<String> linings = new ArrayList<>(loadout.linings());
      linings.add(id);
      next = loadout.withLinings(linings);
    } else {
      List<String> modules = new ArrayList<>(loadout.modules());
      // Toggles are indexed by module position. The new module lands at the old list size, and its
      // toggle starts on.
      int newIndex = modules.size();
      modules.add(id);
      next = loadout.withModules(modules).withToggle(newIndex, true);
    }
    // Exactly one item leaves the cursor per install.
    return new Move(next, cursorCount - 1, true);
  }

  public static Move remove(SuitLoadout loadout, SuitSlotKind kind, int listIndex) {
    if (kind == SuitSlotKind.WEAVE) {
      // Removing a weave when none is installed gives cursor 0 and applied false.
      if (!loadout.hasWeave()) return new Move(loadout, 0, false);
      return new Move(loadout.withWeave(""), 1, true);
    }
    List<String> source = kind == SuitSlotKind.LINING ? loadout.linings() : loadout.modules();
    // An out-of-range index is a no-op with cursor 0.
    if (listIndex < 0 || listIndex >= source.size()) return new Move(loadout, 0, false);
    List<String> next = new ArrayList<>(source);
    next.remove(listIndex);
    SuitLoadout updated;
    if (kind == SuitSlotKind.LINING) {
      updated = loadout.withLinings(next);
    } else {
      // The removed module's toggle bit goes with it, so later toggles still match their module
      // positions.
      updated = loadout.withModules(next).withToggles(
          SuitModuleMath.removeToggleBit(loadout.toggles(), listIndex));
    }
    return new Move(updated, 1, true);
  }
}
