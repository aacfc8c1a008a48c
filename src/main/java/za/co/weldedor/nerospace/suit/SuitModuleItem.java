/*
 * Defines an item tied to one suit module id. Its only added behaviour is to fill its tooltip
 * through SuitModuleInfo.describe, keyed by that id.
 */
package za.co.weldedor.nerospace.suit;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A suit token (module, weave or frame plating) that knows its module id for the tooltip. */
public class SuitModuleItem extends Item {
    /** Namespaced, e.g. "nerospace:jump_jet"; the same id the loadout lists hold. */
    private final String moduleId;

    /**
     * moduleId is stored as given, with no check that SuitModuleInfo knows it.
     */
    public SuitModuleItem(Properties properties, String moduleId) {
        super(properties);
        this.moduleId = moduleId;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // Ids without a description add no lines.
        SuitModuleInfo.describe(this.moduleId, tooltip);
    }
}
