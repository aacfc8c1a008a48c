/*
 * Runs the per-tick suit maintenance for a server player and turns legacy suit stacks into modern
 * pieces. The tick may first convert the whole inventory, then caps the damage of worn pieces to a
 * limit set by piece and frame and reapplies their armor, then runs flight and modules before a
 * status sync. convert is public and is also used by the upgrade recipe; it hands back the same
 * instance for any stack it leaves alone, which the inventory pass relies on. logout clears the
 * flight and module state kept for each player.
 */
package za.co.weldedor.nerospace.suit;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModDataComponents;

/**
 * Per-tick suit entry for server players.
 * Order: legacy conversion (if enabled) → durability clamp → flight ({@link SuitFlight})
 * → modules ({@link SuitModules}) → one durability flush → HUD status.
 */
public final class SuitTicker {

  private SuitTicker() {}

  public static void tick(ServerPlayer player) {
    // Stops on a client-side level so none of the steps that change stacks or state run there.
    if (player.level().isClientSide()) return;
    if (NerospaceConfig.suitLegacyConversion()) convertInventory(player);
    clampWorn(player);
    SuitFlight.tick(player);
    SuitModules.tick(player);
    // Comes after SuitModules.tick, so whatever both flight and modules did this tick is flushed
    // in one call.
    SuitFlight.flush(player, false);
    SuitStatusSync.tick(player);
  }

  /**
   * Legacy → modern conversion. Carries enchantments, custom name, trim and dye.
   * Non-legacy stacks are returned unchanged.
   */
  public static ItemStack convert(ItemStack stack) {
    // Returning the very same instance lets convertInventory see, by identity, that there is
    // nothing to write back.
    if (stack.isEmpty()) return stack;
    String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    if (!LegacySuitConversion.isLegacyId(id)) return stack;

    // Floors the maximum at 1, so a stack reporting 0 max damage passes 1 to the conversion
    // instead of 0.
    int maxDur = Math.max(1, stack.getMaxDamage());
    LegacySuitConversion.Converted converted =
        LegacySuitConversion.convert(new LegacySuitConversion.LegacyPiece(
            id, stack.has(ModDataComponents.RAD_LINING.get()), stack.getDamageValue(), maxDur));
    // When the conversion gives no result, the legacy stack is kept as it is.
    if (converted == null) return stack;

    ItemStack fresh = new ItemStack(SuitItems.pieceItem(converted.piece()), stack.getCount());
    copyComponents(stack, fresh);
    SuitStacks.setLoadout(fresh, converted.loadout());

    // Sets the modern maximum before the damage, because setDamageValue clamps against the stack's
    // current max damage.
    fresh.set(DataComponents.MAX_DAMAGE, SuitDurability.ITEM_MAX);
    fresh.setDamageValue(converted.damage());
    // copyComponents does not copy the old RAD_LINING marker, so it is set again from the
    // converted linings.
    if (converted.loadout().linings().contains("nerospace:rad_lining")) {
      fresh.set(ModDataComponents.RAD_LINING.get(), Unit.INSTANCE);
    }

    // Chest energy is not carried over from the legacy piece.
    SuitCoreState core = SuitStacks.core(fresh);
    // Only chest pieces have their core energy reset, and setCore is skipped when the energy is
    // already 0.
    if (converted.piece() == SuitPiece.CHEST && core.energy() != 0) {
      SuitStacks.setCore(fresh, core.withEnergy(0));
    }
    return fresh;
  }

  private static void copyComponents(ItemStack from, ItemStack to) {
    // Copies each of the four components only when the source has it; the new stack keeps its own
    // value for any that are missing.
    ItemEnchantments enchantments = from.get(DataComponents.ENCHANTMENTS);
    if (enchantments != null) to.set(DataComponents.ENCHANTMENTS, enchantments);
    Component name = from.get(DataComponents.CUSTOM_NAME);
    if (name != null) to.set(DataComponents.CUSTOM_NAME, name);
    ArmorTrim trim = from.get(DataComponents.TRIM);
    if (trim != null) to.set(DataComponents.TRIM, trim);
    DyedItemColor dyed = from.get(DataComponents.DYED_COLOR);
    if (dyed != null) to.set(DataComponents.DYED_COLOR, dyed);
  }

  private static void convertInventory(ServerPlayer player) {
    Inventory inventory = player.getInventory();
    for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
      ItemStack stack = inventory.getItem(slot);
      ItemStack migrated = convert(stack);
      // Writes to the slot only when convert built a new stack.
      if (migrated != stack) inventory.setItem(slot, migrated);
    }
  }

  private static void clampWorn(ServerPlayer player) {
    // Only the four armor slots are checked, so suit pieces held in the hands are not clamped or
    // reapplied.
    for (EquipmentSlot slot : new EquipmentSlot[] {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET}) {
      ItemStack stack = player.getItemBySlot(slot);
      if (!(stack.getItem() instanceof SuitPieceItem piece)) continue;
      SuitLoadout loadout = SuitStacks.loadout(stack);
      // The cap depends on both piece and frame, so changing a frame changes how much damage a
      // worn piece may hold.
      int virtualMax = SuitDurability.max(piece.piece(), loadout.frameEnum());
      int clamped = SuitDurability.clamp(stack.getDamageValue(), virtualMax);
      if (clamped != stack.getDamageValue()) stack.setDamageValue(clamped);
      // Armor is reapplied to every worn suit piece each tick, even when the damage did not
      // change.
      SuitArmor.apply(stack);
    }
  }

  /** Drop per-player runtime state on logout. */
  public static void logout(ServerPlayer player) {
    SuitFlight.forget(player);
    SuitModules.forget(player);
  }
}
