/*
 * Item for one worn suit piece, tied to the SuitPiece it was built with. Its durability bar is
 * measured against SuitDurability's maximum for that piece and frame. Its tooltip reads the
 * stack's loadout to list the frame, weave, linings and each module with its on/off toggle, then
 * the chest's energy and any breach.
 */
package za.co.weldedor.nerospace.suit;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A single suit piece item: the frame/weave/lining/module readout plus the chest's energy store. */
public class SuitPieceItem extends Item {
    private final SuitPiece piece;

    public SuitPieceItem(Properties properties, SuitPiece piece) {
        super(properties);
        this.piece = piece;
    }

    public SuitPiece piece() {
        return this.piece;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return stack.getDamageValue() > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int maxDamage = SuitDurability.max(this.piece, SuitStacks.loadout(stack).frameEnum());
        // Clamping the damage to the maximum keeps the bar width from going negative.
        int damage = Math.min(stack.getDamageValue(), maxDamage);
        // Maps remaining durability onto the 0 to 13 pixel bar; for example, a maximum of 200 with
        // 50 damage gives 13 - 3.25 = 9.75, which rounds to 10.
        return Math.round(13.0F - damage * 13.0F / maxDamage);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        SuitLoadout loadout = SuitStacks.loadout(stack);
        tooltip.accept(Component.translatable("item.nerospace.suit.frame." + loadout.frameEnum().name().toLowerCase()));
        if (loadout.hasWeave()) {
            tooltip.accept(Component.translatable("item.nerospace.suit.weave", name(loadout.weave())));
        }
        for (String lining : loadout.linings()) {
            tooltip.accept(Component.translatable("item.nerospace.suit.lining", name(lining)));
        }
        // Counts module positions so that toggleOn reads the toggle for the same slot as the
        // module being listed.
        int slot = 0;
        for (String id : loadout.modules()) {
            SuitSlotRules.Rule rule = SuitSlotRules.rule(id, this.piece);
            // A module with no slot rule for this piece is shown under a generic unknown label
            // instead of its own name.
            String label = rule == null
                    ? Component.translatable("item.nerospace.suit.unknown_module").getString()
                    : name(id).getString();
            tooltip.accept(Component.translatable(
                    loadout.toggleOn(slot) ? "item.nerospace.suit.module_on" : "item.nerospace.suit.module_off",
                    label));
            slot++;
        }
        // Only the chest shows the suit's energy store.
        if (this.piece == SuitPiece.CHEST) {
            SuitCoreState core = SuitStacks.core(stack);
            // Capacity uses a fixed multiplier of 1.0, based on the frame and the number of power
            // cells fitted.
            int capacity = SuitEnergyMath.capacity(loadout.frameEnum(), loadout.moduleCount("nerospace:power_cell"), 1.0);
            tooltip.accept(Component.translatable("item.nerospace.suit.energy", core.energy(), capacity));
        }
        // Breach status comes from the item's damage value.
        if (SuitDurability.breached(stack.getDamageValue(), SuitDurability.max(this.piece, loadout.frameEnum()))) {
            tooltip.accept(Component.translatable("item.nerospace.suit.breached"));
        }
    }

    private static Component name(String moduleId) {
        // Only the nerospace prefix is stripped, so "nerospace:spore_filter" becomes the key
        // "item.nerospace.spore_filter", while other ids keep their namespace and colon.
        String path = moduleId.startsWith("nerospace:") ? moduleId.substring("nerospace:".length()) : moduleId;
        return Component.translatable("item.nerospace." + path);
    }
}
