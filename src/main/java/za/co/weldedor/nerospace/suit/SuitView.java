package za.co.weldedor.nerospace.suit;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.world.planet.HazardOrderRules;

/**
 * Reads worn {@link ItemStack}s into {@link SuitProtection.Slot}s for the protection
 * pipeline ({@link SuitProtection}, {@link HazardOrderRules}, ...).
 */
public final class SuitView {

  private SuitView() {}

  /** True if the stack is any Nerospace suit part at all. */
  public static boolean isSuitStack(ItemStack stack) {
    return slot(stack).suit();
  }

  /** The protection contribution of a single equipment-slot stack ({@code EMPTY} if not a suit part). */
  public static SuitProtection.Slot slot(ItemStack stack) {
    // A null or empty stack contributes nothing.
    if (stack == null || stack.isEmpty()) return SuitProtection.Slot.empty();
    String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    boolean radLining = stack.has(ModDataComponents.RAD_LINING.get());

    // Legacy stacks are checked first and break against the item's own max damage, kept at least
    // 1.
    if (LegacySuitConversion.isLegacyId(itemId)) {
      int maxDur = Math.max(1, stack.getMaxDamage());
      boolean broken = SuitDurability.breached(stack.getDamageValue(), maxDur);
      return SuitProtection.Slot.legacy(itemId, radLining, broken);
    }

    if (stack.getItem() instanceof SuitPieceItem piece) {
      SuitLoadout loadout = SuitStacks.loadout(stack);
      // Modern pieces break against the per-frame limit, not the stored max damage.
      int virtual = SuitDurability.max(piece.piece(), loadout.frameEnum());
      boolean broken = SuitDurability.breached(stack.getDamageValue(), virtual);
      // A rad lining counts if it is either the component or an entry in the loadout's linings.
      boolean rad = radLining || loadout.linings().contains("nerospace:rad_lining");
      return SuitProtection.Slot.modern(loadout, broken, rad);
    }
    return SuitProtection.Slot.empty();
  }

  /** The suit piece of the stack, or null. */
  public static SuitPiece piece(ItemStack stack) {
    // Modern items resolve directly. Other non-empty stacks go through the legacy id lookup, and
    // an empty stack gives null.
    if (stack != null && stack.getItem() instanceof SuitPieceItem piece) return piece.piece();
    if (stack != null && !stack.isEmpty()) {
      String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
      return LegacySuitConversion.piece(itemId);
    }
    return null;
  }

  /** Full worn read for the hazard pipeline; safe for any living entity. */
  public static SuitProtection.Reading worn(LivingEntity living) {
    // A null entity reads as no protection at all.
    if (living == null) return SuitProtection.Reading.NONE;
    return SuitProtection.read(
        slot(living.getItemBySlot(EquipmentSlot.HEAD)),
        slot(living.getItemBySlot(EquipmentSlot.CHEST)),
        slot(living.getItemBySlot(EquipmentSlot.LEGS)),
        slot(living.getItemBySlot(EquipmentSlot.FEET)));
  }

  /** Number of worn suit pieces that are not breached. */
  public static int pieceCount(Player player) {
    if (player == null) return 0;
    int n = 0;
    for (EquipmentSlot slot : new EquipmentSlot[] {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
      // A slot counts only if it is a suit part and not breached.
      if (slot(player.getItemBySlot(slot)).suit() && !slot(player.getItemBySlot(slot)).breached()) n++;
    }
    return n;
  }

  /** Whether the worn read yields any suit class. */
  public static boolean fullSuit(Player player) {
    // The suit class is decided by SuitProtection.read, not by how many pieces are worn.
    return worn(player).suit() != HazardOrderRules.SuitClass.NONE;
  }

  /**
   * Count of the given module in the worn chest piece's loadout, or {@code 0} when the
   * chest is not a suit piece, is breached, or has no loadout.
   */
  public static int chestModules(Player player, String id) {
    if (player == null) return 0;
    ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
    SuitProtection.Slot slot = slot(chest);
    // Non-suit, breached, or loadout-less chests all give 0.
    if (!slot.suit() || slot.breached() || slot.loadout() == null) return 0;
    return slot.loadout().moduleCount(id);
  }
}
