/*
 * Fabricator menu with a piece slot, a token slot and the player's inventory. The server instance
 * holds the fabricator. On each broadcast it charges a chest in the piece slot and publishes the
 * buffer fill as a per-mille data slot, which the client instance, built without a fabricator,
 * reads back. Button clicks run only on the server: they fit a token, strip the last module or
 * clear the weave, and each writes the changed loadout back onto the piece stack. On close, the
 * server returns both slot contents to the player.
 */
package za.co.weldedor.nerospace.suit;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.registry.ModMenuTypes;

public class SuitFabricatorMenu extends AbstractContainerMenu {
    public static final int BUTTON_FIT = 0;
    public static final int BUTTON_REMOVE_MODULE = 1;
    public static final int BUTTON_CLEAR_WEAVE = 2;
    public static final int PIECE_X = 32, MODULE_X = 62, SLOT_Y = 38;
    public static final int ENERGY_CAPACITY = 100_000;

    /**
     * This is null in client menus. Every method checks that before touching the buffer.
     */
    private final SuitFabricatorBlockEntity fabricator;
    /** Slot 0 = suit piece, slot 1 = token. */
    private final SimpleContainer craft = new SimpleContainer(2);
    /**
     * This holds one synced value, the buffer fill in per mille.
     */
    private final ContainerData data;

    public SuitFabricatorMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    public SuitFabricatorMenu(int id, Inventory inventory,
        SuitFabricatorBlockEntity fabricator) {
        super(ModMenuTypes.SUIT_FABRICATOR.get(), id);
        this.fabricator = fabricator;
        this.data = new SimpleContainerData(1);
        if (inventory.player instanceof ServerPlayer server) {
            SuitFlight.flush(server, true);
        }

        addSlot(new Slot(craft, 0, PIECE_X, SLOT_Y) {
            @Override public boolean mayPlace(ItemStack stack) {
                // The slot accepts current suit stacks or items whose registry id counts as
                // legacy.
                return SuitView.isSuitStack(stack) || LegacySuitConversion
                    .isLegacyId(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            }

            @Override public void set(ItemStack stack) {
                // Every stack placed here passes through SuitTicker.convert first, so legacy items
                // are replaced in place as they enter.
                super.set(SuitTicker.convert(stack));
            }
        });
        // The token slot has no placement filter. install decides later what a token does.
        addSlot(new Slot(craft, 1, MODULE_X, SLOT_Y));

        // Menu slots 2–28 map to inventory indices 9–35 (the main grid), and slots 29–37 map to
        // indices 0–8 (the hotbar). quickMoveStack depends on this ordering.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addDataSlots(data);
    }

    /** Buffer fill in per mille; client menus read the synced value. */
    public int energyPerMille() {
        if (fabricator == null) return data.get(0);
        // An empty buffer uses a divisor of 1, which still gives 0. Otherwise the fill is scaled
        // against ENERGY_CAPACITY. For example, 25,000 stored gives 250.
        int cap = Math.max(1, fabricator.energy().getRaw() == 0 ? 1 : ENERGY_CAPACITY);
        return (int) Math.min(1000, fabricator.energy().getAmount() * 1000L / cap);
    }

    @Override public void broadcastChanges() {
        if (fabricator != null) {
            ItemStack piece = craft.getItem(0);
            if (piece.getItem() instanceof SuitPieceItem suit && suit.piece() == SuitPiece.CHEST) {
                // The chest is charged on each broadcast, so the charge rate applies per sync call
                // while the menu is open.
                fabricator.charge(piece);
            }
            data.set(0, (int) Math.min(1000, fabricator.energy().getAmount() * 1000L / ENERGY_CAPACITY));
        }
        super.broadcastChanges();
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        // The client returns false and leaves the decision to the server.
        if (player.level().isClientSide()) return false;
        ItemStack piece = craft.getItem(0);
        if (!(piece.getItem() instanceof SuitPieceItem suit)) return false;
        SuitLoadout loadout = SuitStacks.loadout(piece);
        if (id == BUTTON_FIT) return install(suit.piece(), piece, loadout);
        if (id == BUTTON_REMOVE_MODULE) {
            // This always targets the last module in the list.
            SuitTransfers.Move removed = SuitTransfers.remove(loadout, SuitSlotKind.MODULE,
                loadout.modules().size() - 1);
            // give runs with the pre-removal loadout, because it reads the removed module's id
            // from it. Only after that is the new loadout written.
            if (removed.applied()) { give(player, removed, SuitSlotKind.MODULE, loadout);
                SuitStacks.setLoadout(piece, removed.loadout()); }
            return removed.applied();
        }
        if (id == BUTTON_CLEAR_WEAVE) {
            SuitTransfers.Move removed = SuitTransfers.remove(loadout, SuitSlotKind.WEAVE, 0);
            if (removed.applied()) SuitStacks.setLoadout(piece, removed.loadout());
            return removed.applied();
        }
        return false;
    }

    private boolean install(SuitPiece part, ItemStack piece, SuitLoadout loadout) {
        ItemStack token = craft.getItem(1);
        if (token.isEmpty()) return false;
        String id = BuiltInRegistries.ITEM.getKey(token.getItem()).toString();
        // Frame plating upgrades the frame instead of installing a module.
        if (id.equals("nerospace:frame_plating_mk2") || id.equals("nerospace:frame_plating_mk3")
            || id.equals("nerospace:frame_plating_mk4")) {
            SuitFrame next = id.equals("nerospace:frame_plating_mk2") ? SuitFrame.MK2
                : id.equals("nerospace:frame_plating_mk3") ? SuitFrame.MK3 : SuitFrame.MK4;
            // The plating must be exactly one ordinal above the current frame, so a piece cannot
            // skip a tier.
            if (loadout.frameEnum().ordinal() + 1 != next.ordinal()) return false;
            SuitStacks.setLoadout(piece, loadout.withFrame(next));
            token.shrink(1);
            return true;
        }
        // Every other token goes to SuitTransfers with the token's full stack count. Only one item
        // is taken when the install applies.
        SuitTransfers.Move moved = SuitTransfers.install(loadout, part, id, token.getCount());
        if (!moved.applied()) return false;
        SuitStacks.setLoadout(piece, moved.loadout());
        token.shrink(1);
        return true;
    }

    private static void give(Player player, SuitTransfers.Move removed, SuitSlotKind kind, SuitLoadout before) {
        String id = kind == SuitSlotKind.MODULE
            ? before.modules().get(before.modules().size() - 1) : before.weave();
        // An id without a colon yields no item. An id that is not registered is also skipped by
        // ifPresent.
        int colon = id.indexOf(':');
        Optional<Item> item = colon < 0 ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(
            Identifier.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1)));
        item.ifPresent(value -> player.getInventory().placeItemBackInInventory(
            new ItemStack(value), Prediction.SERVER_ONLY));
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), copy = stack.copy();
        if (index < 2) {
            // Items from the two bench slots go to the player's inventory, filled from the last
            // slot backwards. Items from the inventory go only into bench slots 0–1, so the
            // piece-slot filter still applies.
            if (!moveItemStackTo(stack, 2, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 2, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return copy;
    }

    @Override public boolean stillValid(Player player) {
        // The limit of 64 is 8 blocks squared. A client menu without a fabricator always stays
        // valid.
        return fabricator == null || player.distanceToSqr(Vec3.atCenterOf(fabricator.getBlockPos())) < 64;
    }

    @Override public void removed(Player player) {
        super.removed(player);
        // Bench contents are returned only on the server, so items are not duplicated on the
        // client.
        if (!player.level().isClientSide()) clearContainer(player, craft);
    }
}
