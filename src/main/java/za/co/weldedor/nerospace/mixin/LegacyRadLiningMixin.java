/*
 * Hooks the end of the smithing transform recipe's assemble method so that, when the inputs
 * qualify, the produced stack gets the RAD_LINING data component and an extra lore line.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.registry.ModItems;

@Mixin(SmithingTransformRecipe.class)
abstract class LegacyRadLiningMixin {
    /**
     * Injecting at RETURN lets the recipe build its usual result first. The handler then edits
     * that returned stack in place instead of setting a new return value, so the caller receives
     * the modified stack.
     */
    @Inject(method = "assemble(Lnet/minecraft/world/Container;Lnet/minecraft/core/RegistryAccess;)Lnet/minecraft/world/item/ItemStack;", at = @At("RETURN"))
    private void nerospace$applyLining(Container input, RegistryAccess registries, CallbackInfoReturnable<ItemStack> cir){
        // Returns without change if any of four checks on the output and input slots 0 and 1
        // holds, including when the output already has RAD_LINING, so a stack is never lined
        // twice.
        ItemStack output=cir.getReturnValue();if(output.m_41619_()||!input.m_8020_(0).m_150930_(ModItems.RAD_LINING.get())||!output.m_150930_(input.m_8020_(1).m_41720_())||ModDataComponents.RAD_LINING.has(output))return;
        // Mark the stack as lined and append a gold, non-italic lore line (list of string tags, type 8)
        ModDataComponents.RAD_LINING.set(output,Unit.INSTANCE);CompoundTag display=output.m_41698_("display");ListTag lore=display.m_128437_("Lore", 8);lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("item.nerospace.rad_lining.applied").m_130938_(s->s.m_131140_(ChatFormatting.GOLD).m_131155_(false)))));display.m_128365_("Lore",lore);
    }
}
