package za.co.weldedor.nerospace.suit;

import java.util.List;

import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.registry.ModDataComponents;

/**
 * Culture decoration for traded modern suit pieces: Ember Kin → thermal_weave,
 * Frostbound + Brinekin → cryo_weave, Duskborn → rad_lining, plus Mark 2.
 * Non-matching cultures and non-suit items are a no-op.
 */
public final class SuitTrades {

  private SuitTrades() {}

  public static void decorate(String cultureId, ItemStack stack) {
    if (cultureId == null || !(stack.getItem() instanceof SuitPieceItem)) return;
    // An empty string means no weave. The Duskborn branch keeps it empty and sets only the rad
    // lining.
    String weave = "";
    boolean rad = false;
    if ("nerospace:ember_kin".equals(cultureId)) weave = "nerospace:thermal_weave";
    else if ("nerospace:frostbound".equals(cultureId) || "nerospace:brinekin".equals(cultureId))
      weave = "nerospace:cryo_weave";
    else if ("nerospace:duskborn".equals(cultureId)) rad = true;
    else return;
    // Replaces the whole loadout with a Mark 2 frame, no modules and the listed fixed values.
    // Whatever loadout the stack had before is discarded.
    SuitLoadout loadout = new SuitLoadout(SuitFrame.MK2.ordinal(), weave,
        rad ? List.of("nerospace:rad_lining") : List.of(), List.of(), 0, -1, 0);
    SuitStacks.setLoadout(stack, loadout);
    // The rad lining is stored both in the loadout and as the RAD_LINING component.
    if (rad) stack.set(ModDataComponents.RAD_LINING.get(), Unit.INSTANCE);
  }
}
