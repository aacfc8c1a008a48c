// Stand-in for Minecraft's MerchantMenu (not served by any registry), written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * The trading menu: two payment slots and a result slot (container slots 0..2), then the
 * player's inventory. The payments show the chosen (else the first) offer they cover in the result;
 * taking the result pays for it and tells the merchant. Closing it releases the merchant and hands the payments back.
 */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final SimpleContainer tradeContainer = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            updateSellItem();
        }
    };
    private int selectionHint;
    private MerchantOffer activeOffer;

    public MerchantMenu(int containerId, Inventory playerInventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        addSlot(new Slot(tradeContainer, 0, 136, 37));
        addSlot(new Slot(tradeContainer, 1, 162, 37));
        addSlot(new Slot(tradeContainer, 2, 220, 37) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                ItemStack a = tradeContainer.getItem(0), b = tradeContainer.getItem(1);
                if (activeOffer != null && (activeOffer.take(a, b) || activeOffer.take(b, a))) {
                    // No TRADED_WITH_VILLAGER stat is awarded here, unlike Minecraft's result
                    // slot, which gives the player that stat for each completed trade.
                    trader.notifyTrade(activeOffer);
                    trader.overrideXp(trader.getVillagerXp() + activeOffer.getXp());
                }
                super.onTake(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 108 + col * 18, 142));
        }
    }

    /** The offer the player picked in the screen: tried first. */
    public void setSelectionHint(int index) {
        selectionHint = index;
        updateSellItem();
    }

    private void updateSellItem() {
        ItemStack a = tradeContainer.getItem(0), b = tradeContainer.getItem(1);
        MerchantOffers offers = trader.getOffers();
        activeOffer = selectionHint >= 0 && selectionHint < offers.size() && covers(offers.get(selectionHint), a, b)
                ? offers.get(selectionHint) : offers.stream().filter(o -> covers(o, a, b)).findFirst().orElse(null);
        tradeContainer.getItems().set(2, activeOffer == null ? ItemStack.EMPTY : activeOffer.assemble());
        trader.notifyTradeUpdated(tradeContainer.getItem(2));
    }

    private static boolean covers(MerchantOffer offer, ItemStack a, ItemStack b) {
        return !offer.isOutOfStock() && (offer.satisfiedBy(a, b) || offer.satisfiedBy(b, a));
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // From the player inventory a shift-click fills payment slots 0..1 here, while Minecraft's
        // menu moves such a stack between the main inventory and the hotbar and leaves the payment
        // slots alone.
        boolean moved = index < 3 ? moveItemStackTo(stack, 3, slots.size(), true) : moveItemStackTo(stack, 0, 2, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        if (index == 2) slot.onTake(player, copy);
        return copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        if (!trader.isClientSide()) {
            tradeContainer.setItem(2, ItemStack.EMPTY);
            clearContainer(player, tradeContainer);
        }
    }
}
